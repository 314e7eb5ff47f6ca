/*
 * One immutable snapshot of the screen: the defaults mean idle, no error, no records, empty
 * PersonalInformation, and lastUpdated set when the snapshot is created.
 */
package ca.qualalor.oncallhealthandroid.myhealth.personal

import ca.qualalor.oncallhealthandroid.models.ClientRecord
import ca.qualalor.oncallhealthandroid.models.PersonalInformation
import java.util.Date

data class PersonalInformationUiState(
    val isLoading: Boolean = false,
    val isError: Boolean = false,
    val lastUpdated: Date = Date(),
    val clientRecords: List<ClientRecord> = emptyList(),
    val personalInformation: PersonalInformation = PersonalInformation()
)
