/*
 * Home tab state that combines the user, help flag and greeting with the appointment and form
 * section states; both sections default to loading.
 */
package ca.qualalor.oncallhealthandroid.home

import com.qualalor.oncallformkit.models.User

data class HomeTabUiState(
    val user: User?,
    val showHelp: Boolean,
    val greetingText: String,
    val appointmentsUiState: HomeAppointmentsUiState = HomeAppointmentsUiState(),
    val formsUiState: HomeFormsUiState = HomeFormsUiState()
)
