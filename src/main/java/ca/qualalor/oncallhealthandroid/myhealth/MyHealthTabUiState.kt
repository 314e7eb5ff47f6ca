/*
 * Immutable snapshot of the My Health tab, holding the user and greeting, the loading and error
 * flags, the documents badge state, the fetched client records and a visibility flag per section.
 */
package ca.qualalor.oncallhealthandroid.myhealth

import ca.qualalor.oncallhealthandroid.models.ClientRecords
import com.qualalor.oncallformkit.models.User

/**
 * Every default describes an idle, empty tab before any load.
 */
data class MyHealthTabUiState(
    val user: User? = null,
    val showHelp: Boolean = false,
    val greetingText: String = "",

    val isLoading: Boolean = false,
    val isError: Boolean = false,

    val documentsUiState: DocumentsUiState = DocumentsUiState(),

    val clientRecords: ClientRecords = ClientRecords(),
    val showPersonalInformation: ShowPersonalInformation = ShowPersonalInformation(),
    val showMedications: Boolean = false,
    val showCareTeam: Boolean = false,
    val showLabResults: Boolean = false,
    val showDiagnoses: Boolean = false,
)
