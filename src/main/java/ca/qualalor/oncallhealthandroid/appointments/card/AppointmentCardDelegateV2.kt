/*
 * Callbacks AppointmentCardV2 attaches to its card and buttons: three for a booked appointment and
 * two for a pending request, so one implementor handles both kinds of card.
 */
package ca.qualalor.oncallhealthandroid.appointments.card

import ca.qualalor.oncallhealthandroid.models.Appointment
import ca.qualalor.oncallhealthandroid.models.PendingAppointment

/**
 * Taps on the provider's view card (AppointmentCardV2).
 */
interface AppointmentCardDelegateV2 {
    fun didTapViewDetails(appointment: Appointment)
    fun didTapJoinVideo(appointment: Appointment)
    fun didTapCancelAppointment(appointment: Appointment)
    fun didTapAcceptPendingAppointment(pendingAppointment: PendingAppointment)
    fun didTapDeclinePendingAppointment(pendingAppointment: PendingAppointment)
}
