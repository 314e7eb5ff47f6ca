/*
 * Exposes a paged list of medications for whichever client record is selected in the state
 * inherited from ClientRecordViewModel.
 */
package ca.qualalor.oncallhealthandroid.myhealth.medications

import androidx.lifecycle.viewModelScope
import androidx.paging.PagingData
import androidx.paging.cachedIn

import ca.qualalor.oncallhealthandroid.api.ClientSyncService
import ca.qualalor.oncallhealthandroid.api.OrganizationService
import ca.qualalor.oncallhealthandroid.models.Medication
import ca.qualalor.oncallhealthandroid.myhealth.ClientRecordViewModel

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flatMapLatest

class MedicationsViewModel(
    organizationService: OrganizationService,
    private val clientSyncService: ClientSyncService
) : ClientRecordViewModel(organizationService) {
    /**
     * flatMapLatest drops the previous medications flow whenever the selected record changes, so
     * pages for an older record stop arriving. cachedIn keeps the paged data in viewModelScope, so
     * new collectors reuse it.
     */
    val medicationListItems: Flow<PagingData<Medication>> = mutableSelectedClientRecord
        // Switch over to the latest flow of medications
        .flatMapLatest { clientRecord ->
            clientSyncService.getMedications(clientRecord)
        }
        .distinctUntilChanged()
        .cachedIn(viewModelScope)
}
