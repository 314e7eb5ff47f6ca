/*
 * Lists the destinations a link or notification can lead to, each case holding the id or URI it
 * needs. SecureLoginLink also carries a host and token plus optional targets, of which
 * DeeplinkHelper sets at most one.
 */
package ca.qualalor.oncallhealthandroid.helpers

sealed class Deeplink {

    class MessageThread(val threadId: Int) : Deeplink()
    class AppointmentOneHourReminder(val appointmentId: Int) : Deeplink()
    class CancelAppointment(val appointmentId: Int) : Deeplink()
    class ConfirmAppointment(val confirmUri: String) : Deeplink()
    class Form(val formId: Int) : Deeplink()
    class SecureLoginLink(
        val host: String,
        val token: String,
        val formId: Int? = null,
        val confirmUri: String? = null,
        val appointmentId: Int? = null
    ) :
        Deeplink()
}
