/*
 * Exposes a paged list of care team members for the selected client record. The stream restarts
 * when the selection changes and is cached in the view model's scope, so collectors share the
 * loaded pages.
 */
package ca.qualalor.oncallhealthandroid.myhealth.careteam

import androidx.lifecycle.viewModelScope
import androidx.paging.PagingData
import androidx.paging.cachedIn
import ca.qualalor.oncallhealthandroid.api.ClientSyncService
import ca.qualalor.oncallhealthandroid.api.OrganizationService
import ca.qualalor.oncallhealthandroid.models.CareTeamMember
import ca.qualalor.oncallhealthandroid.myhealth.ClientRecordViewModel
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf

class CareTeamViewModel(
    organizationService: OrganizationService,
    private val clientSyncService: ClientSyncService
) : ClientRecordViewModel(organizationService) {

    /**
     * flatMapLatest cancels the previous record's paging flow, so pages for an old record stop
     * arriving once another record is selected.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    val careTeamListItems: Flow<PagingData<CareTeamMember>> = 
        mutableSelectedClientRecord
            .flatMapLatest { record ->
                record?.let {
                    /**
                     * A null selection skips the service and emits empty paging data instead.
                     */
                    clientSyncService.getAllCareTeamMembers(it)
                } ?: flowOf(PagingData.empty())
            }
            .distinctUntilChanged()
            .cachedIn(viewModelScope)
}
