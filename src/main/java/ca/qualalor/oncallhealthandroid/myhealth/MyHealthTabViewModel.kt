/*
 * Builds and publishes the My Health tab state. Construction seeds the state from the logged-in
 * user, the help setting, the greeting and the action-required forms count, then starts a load. A
 * load fetches the active record tabs and, only on success, the client records. It combines the
 * two into visibility flags for each section, and either failure sets the error flag. Observers
 * read the state through uiState, and updateFormsBadge changes only the badge count.
 */
package ca.qualalor.oncallhealthandroid.myhealth

import android.content.Context
import androidx.lifecycle.ViewModel
import ca.qualalor.oncallhealthandroid.R
import ca.qualalor.oncallhealthandroid.api.OrganizationService
import ca.qualalor.oncallhealthandroid.api.UserProvider
import ca.qualalor.oncallhealthandroid.environment.WhitelabelHelper
import ca.qualalor.oncallhealthandroid.models.ClientRecordActiveTabs
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class MyHealthTabViewModel(
    private val userProvider: UserProvider,
    private val organizationService: OrganizationService,
    context: Context
) : ViewModel() {

    /**
     * False when nobody is logged in. Otherwise help shows only for patients whose whitelabel
     * configuration enables it. It is read once, when _uiState is built.
     */
    private val showHelp: Boolean by lazy {
        userProvider.loggedInUser?.let {
            it.isPatient && WhitelabelHelper.getInstance().getConfiguration().showHelp
        } ?: false
    }

    /**
     * The app name is substituted into the greeting format string.
     */
    private val greetingText: String by lazy {
        context.getString(R.string.my_health_greeting, context.getString(R.string.app_name))
    }

    /**
     * A missing landing config gives a badge count of 0.
     */
    private val _uiState = MutableStateFlow(MyHealthTabUiState(
        user = userProvider.loggedInUser,
        showHelp = showHelp,
        greetingText = greetingText,
        documentsUiState = DocumentsUiState(
            actionRequiredFormsCount = userProvider.landingConfig?.actionRequiredFormsCount ?: 0,
        )
    ))

    /**
     * Must stay below _uiState, because initializers and init blocks run in order and an earlier
     * reload would update a flow not yet built.
     */
    init {
        reload()
    }

    val uiState: StateFlow<MyHealthTabUiState>
        get() = _uiState.asStateFlow()

    fun reload() {
        val organizationId =
            WhitelabelHelper.getInstance().getOrganizationId()
        // Without an organization id nothing is fetched, loading and error are cleared, and
        // earlier records and flags stay as they were.
        if (organizationId.isNullOrEmpty()) {
            _uiState.update { currentState ->
                currentState.copy(
                    isLoading = false,
                    isError = false,
                )
            }
            return
        }

        _uiState.update { currentState ->
            currentState.copy(isLoading = true)
        }
        // Records are requested only after the active tabs arrive, because every section flag
        // needs both results.
        organizationService.getClientRecordsActiveTabs { result ->
            result.onSuccess { clientRecordActiveTabs ->
                getClientRecordsThenUpdateState(clientRecordActiveTabs)
            }
            result.onFailure {
                _uiState.update { currentState ->
                    currentState.copy(
                        isLoading = false,
                        isError = true,
                    )
                }
            }
        }
    }

    /**
     * A section shows only if its tab is active and at least one record exists. For example,
     * active medications with empty results gives showMedications false.
     */
    private fun getClientRecordsThenUpdateState(clientRecordActiveTabs: ClientRecordActiveTabs) {
        organizationService.getClientRecords { result ->
            result.onSuccess { clientRecords ->
                val hasClientRecords = clientRecords.results.isNotEmpty()

                val shouldShowPersonalInformation = ShowPersonalInformation(
                    showAddresses = clientRecordActiveTabs.personalInformation.addresses && hasClientRecords,
                    showContacts = clientRecordActiveTabs.personalInformation.contacts && hasClientRecords,
                    showDemographics = clientRecordActiveTabs.personalInformation.demographics && hasClientRecords,
                )

                _uiState.update { currentState ->
                    currentState.copy(
                        isLoading = false,
                        isError = false,
                        clientRecords = clientRecords,
                        showPersonalInformation = shouldShowPersonalInformation,
                        showMedications = clientRecordActiveTabs.medications && hasClientRecords,
                        showCareTeam = clientRecordActiveTabs.careTeam && hasClientRecords,
                        showLabResults = clientRecordActiveTabs.labResults && hasClientRecords,
                        showDiagnoses = clientRecordActiveTabs.diagnoses && hasClientRecords,
                    )
                }
            }
            // A records failure keeps the previous records and flags, ends loading and raises the
            // error flag.
            result.onFailure {
                _uiState.update { currentState ->
                    currentState.copy(
                        isLoading = false,
                        isError = true,
                    )
                }
            }
        }
    }

    /**
     * Re-reads the count from userProvider, so it reflects landing config changes made since
     * construction; the count is 0 when the config is null.
     */
    fun updateFormsBadge() {
        _uiState.update { currentState ->
            currentState.copy(
                documentsUiState = DocumentsUiState(
                    actionRequiredFormsCount = userProvider.landingConfig?.actionRequiredFormsCount ?: 0
                )
            )
        }
    }
}
