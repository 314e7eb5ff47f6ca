package ca.qualalor.oncallhealthandroid.appointments.bookAnAppointment

/**
 * Told when the booking sheet closes, whether or not something was booked.
 */
interface BookAnotherAppointmentSheetFragmentDelegate {
    fun didDismiss()
}
