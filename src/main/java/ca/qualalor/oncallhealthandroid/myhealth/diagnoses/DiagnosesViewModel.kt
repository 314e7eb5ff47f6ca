/*
 * Turns the inherited selected client record into a paged stream of diagnoses. flatMapLatest
 * cancels the previous pager on each new selection and builds a fresh one whose pages come from
 * the sync service. The cached result lives in viewModelScope, so collectors share it and it
 * survives configuration changes.
 */
package ca.qualalor.oncallhealthandroid.myhealth.diagnoses

import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import ca.qualalor.oncallhealthandroid.api.ClientSyncService
import ca.qualalor.oncallhealthandroid.api.OrganizationService
import ca.qualalor.oncallhealthandroid.models.Diagnosis
import ca.qualalor.oncallhealthandroid.myhealth.ClientRecordViewModel
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf

internal class DiagnosesViewModel(
    organizationService: OrganizationService,
    private val clientSyncService: ClientSyncService,
) : ClientRecordViewModel(organizationService) {
    // Restarts paging whenever the selected client record changes
    @OptIn(ExperimentalCoroutinesApi::class)
    val diagnosisListItems: Flow<PagingData<Diagnosis>> =
        mutableSelectedClientRecord
            .flatMapLatest { clientRecord ->
                if (clientRecord == null) {
                    // A null selection emits empty paging data, so no pages from an earlier record
                    // stay on screen.
                    flowOf(PagingData.empty())
                } else {
                    // Prefetch is half a page by integer division, so a page size of 20 loads the
                    // next page 10 items before the end, and 15 would give 7.
                    Pager(
                        config =
                            PagingConfig(
                                pageSize = DIAGNOSES_PAGE_SIZE,
                                prefetchDistance = DIAGNOSES_PAGE_SIZE / 2,
                            ),
                        pagingSourceFactory = { clientSyncService.fetchDiagnoses(clientRecord) },
                    ).flow
                }
            }.distinctUntilChanged()
            .cachedIn(viewModelScope)
}
