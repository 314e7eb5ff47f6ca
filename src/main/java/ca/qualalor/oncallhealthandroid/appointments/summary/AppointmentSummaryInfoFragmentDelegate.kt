package ca.qualalor.oncallhealthandroid.appointments.summary

/**
 * Told by AppointmentSummaryInfoFragment when the cancel flow returned RESULT_OK.
 */
interface AppointmentSummaryInfoFragmentDelegate {
    fun didCancelAppointment()
}
