/*
 * Callbacks for taps on a patient appointment card, each given the tapped Appointment; the
 * adapter's Compose binder casts its delegate to this type.
 */
package ca.qualalor.oncallhealthandroid.appointments.card

import ca.qualalor.oncallhealthandroid.models.Appointment

interface PatientAppointmentCardDelegate {
    fun didTapProvider(appointment: Appointment)
    fun didTapUpdatePaymentButton(appointment: Appointment)
    fun didTapInvoiceButton(appointment: Appointment)
    fun didTapViewFormsButton(appointment: Appointment)
    fun didTapMoreButton(appointment: Appointment)
    fun didTapJoinButton(appointment: Appointment)
}
