/*
 * Loads client records and each record's personal information, and publishes them as one immutable
 * state through uiState. Records come either from the caller or from OrganizationService. Details
 * for one record come from ClientSyncService and are remembered per record id, so a repeat request
 * is served without a call. Every change goes through MutableStateFlow.update with copy, and both
 * showError and updatePersonalInformation end a load by clearing isLoading.
 */
package ca.qualalor.oncallhealthandroid.myhealth.personal

import androidx.lifecycle.ViewModel
import ca.qualalor.oncallhealthandroid.api.ClientSyncService
import ca.qualalor.oncallhealthandroid.api.OrganizationService
import ca.qualalor.oncallhealthandroid.models.Address
import ca.qualalor.oncallhealthandroid.models.ClientRecord
import ca.qualalor.oncallhealthandroid.models.PersonalInformation
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import java.util.Date

class PersonalInformationViewModel (
    private val organizationService: OrganizationService,
    private val clientSyncService: ClientSyncService,
) : ViewModel() {

    /**
     * Entries are only added and never removed, so a cached record is not requested again while
     * this view model lives.
     */
    private val personalInformationCache = HashMap<String, PersonalInformation>()
    private val _uiState = MutableStateFlow(PersonalInformationUiState())
    val uiState: StateFlow<PersonalInformationUiState>
        get() = _uiState.asStateFlow()

    fun updateClientRecordsOrFetch(clientRecords: List<ClientRecord>) {
        // An empty list means the caller had no records, so they are fetched; isLoading stays true
        // until the callback reports success or failure.
        if (clientRecords.isEmpty()) {
            _uiState.update {
                it.copy(isLoading = true)
            }
            organizationService.getClientRecords {
                if (it.isSuccess) {
                    val value = it.getOrThrow()
                    _uiState.update {
                        it.copy(
                            isLoading = false,
                            isError = false,
                            lastUpdated = Date(),
                            clientRecords = value.results,
                        )
                    }
                }
                if (it.isFailure) {
                    showError()
                }
            }
        } else {
            // Caller-supplied records replace the list without changing the loading, error or
            // lastUpdated fields.
            _uiState.update {
                it.copy(clientRecords = clientRecords)
            }
        }
    }

    fun getPersonalInformationFor(clientRecord: ClientRecord) {

        _uiState.update {
            it.copy(
                isLoading = true
            )
        }

        // A cache hit still goes through updatePersonalInformation so that the isLoading set above
        // is cleared, but it keeps the previous lastUpdated.
        val cached = personalInformationCache[clientRecord.id ?: ""]
        if (cached != null) {
            updatePersonalInformation(updateLastUpdated = false, personalInformation = cached)
            return
        }
        clientSyncService.getPersonalInformation(clientRecord.id ?: "") {

            if (it.isSuccess) {
                val personalInformation = it.getOrThrow()
                // Only the first result is used, and an empty results list is treated as an error.
                val personalInformationResults = personalInformation.results.firstOrNull()
                if (personalInformationResults == null) {
                    showError()
                } else {
                    updatePersonalInformation(updateLastUpdated = true, personalInformation = personalInformationResults)
                    // Only usable responses are cached, so a failed id is requested again on the
                    // next call.
                    personalInformationCache[clientRecord.id ?: ""] = personalInformationResults
                }
            }
            if (it.isFailure) {
                showError()
            }
        }
    }

    private fun showError() {
        _uiState.update {
            it.copy(
                isLoading = false,
                isError = true
            )
        }
    }

    /**
     * Guarantees at least one address: a null or empty address list is stored as
     * listOf(Address()).
     */
    private fun updatePersonalInformation(updateLastUpdated: Boolean, personalInformation: PersonalInformation) {
        _uiState.update {
            it.copy(
                isLoading = false,
                isError = false,
                lastUpdated = if (updateLastUpdated) Date() else it.lastUpdated,
                personalInformation = personalInformation.copy(
                    address = personalInformation.address?.takeIf { it.isNotEmpty() } ?: listOf(Address())
                )
            )
        }
    }
}
