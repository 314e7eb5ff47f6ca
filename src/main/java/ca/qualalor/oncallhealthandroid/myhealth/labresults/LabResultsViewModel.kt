/*
 * Exposes a paged stream of lab results for the currently selected client record, with pages
 * loaded through the client sync service.
 */
package ca.qualalor.oncallhealthandroid.myhealth.labresults

import androidx.lifecycle.viewModelScope
import androidx.paging.PagingData
import androidx.paging.cachedIn

import ca.qualalor.oncallhealthandroid.api.ClientSyncService
import ca.qualalor.oncallhealthandroid.api.OrganizationService
import ca.qualalor.oncallhealthandroid.models.LabResult
import ca.qualalor.oncallhealthandroid.myhealth.ClientRecordViewModel

import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flatMapLatest

class LabResultsViewModel(
    organizationService: OrganizationService,
    private val clientSyncService: ClientSyncService
) : ClientRecordViewModel(organizationService) {

    /**
     * flatMapLatest cancels the previous record's paging stream as soon as a new record is
     * selected, and cachedIn keeps loaded pages for as long as viewModelScope lives, so collecting
     * again does not reload them.
     */
    @ExperimentalCoroutinesApi
    val labResultListItems: Flow<PagingData<LabResult>> = mutableSelectedClientRecord
        .flatMapLatest { clientRecord ->
            clientSyncService.getLabResults(clientRecord)
        }
        .distinctUntilChanged()
        .cachedIn(viewModelScope)
}
