/*
 * Appointment section state for the home screen; by default it is loading, with no appointments
 * and an empty subtitle.
 */
package ca.qualalor.oncallhealthandroid.home

import ca.qualalor.oncallhealthandroid.models.Appointment

data class HomeAppointmentsUiState(
    val isLoading: Boolean = true,
    val appointments: List<Appointment> = emptyList(),
    val appointmentSubtitle: String = ""
)
