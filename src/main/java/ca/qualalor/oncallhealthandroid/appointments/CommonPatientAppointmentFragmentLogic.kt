/*
 * Gives Home and the Appointments tab one default implementation of every patient card tap, built
 * only on the six members an implementor supplies. Each tap puts the appointment (or the logged-in
 * user) into an Intent and starts it either directly or through startForResult. startForResult
 * uses the fragment when the implementor is one, else the activity. The invoice and join taps do
 * network work, so they show the loading toast first. Their success or failure branch runs only
 * inside hideLoadingToast's callback, so a new screen or snackbar appears only after the toast's
 * hide has called back.
 */
package ca.qualalor.oncallhealthandroid.appointments

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import ca.qualalor.oncallhealthandroid.R
import ca.qualalor.oncallhealthandroid.api.AppointmentService
import ca.qualalor.oncallhealthandroid.api.UserProvider
import ca.qualalor.oncallhealthandroid.api.UserService
import ca.qualalor.oncallhealthandroid.appointments.card.PatientAppointmentCardDelegate
import ca.qualalor.oncallhealthandroid.appointments.summary.AppointmentSummaryInfoActivity
import ca.qualalor.oncallhealthandroid.appointments.summary.ProviderActivity
import ca.qualalor.oncallhealthandroid.attachments.AttachmentsPager
import ca.qualalor.oncallhealthandroid.attachments.AttachmentsPagerFragmentWrapper
import ca.qualalor.oncallhealthandroid.components.LoadableActivity
import ca.qualalor.oncallhealthandroid.helpers.displaySnackbar
import ca.qualalor.oncallhealthandroid.helpers.mixpanel.MixpanelSource
import ca.qualalor.oncallhealthandroid.models.Appointment
import ca.qualalor.oncallhealthandroid.monitoring.Monitor
import ca.qualalor.oncallhealthandroid.profile.payment.PaymentActivity

/**
 * The patient appointment card's taps, shared by Home and the Appointments tab. Screens opened for a
 * result are started from the implementing fragment, so its onActivityResult gets the codes:
 * provider 4, update payment 9, details 30 (13 = cancelled there).
 */
interface CommonPatientAppointmentFragmentLogic : PatientAppointmentCardDelegate {
    val appointmentService: AppointmentService
    val userService: UserService
    val userProvider: UserProvider
    val monitor: Monitor
    /**
     * Used to build every Intent and to read strings; AppointmentTabFragment returns
     * requireContext() here, so it may only be read while attached.
     */
    val sharedContext: Context
    /**
     * Hosts snackbars and the loading toast, and starts screens for a result when the implementor
     * is not a Fragment.
     */
    val activity: Activity

    /**
     * Does nothing when the activity is not a LoadableActivity or has no toast.
     */
    fun showLoadingToast() {
        (activity as? LoadableActivity)?.loadingToast?.show()
    }

    /**
     * The completion runs in both cases: from the toast's hide block when there is a toast,
     * otherwise at once, so callers never wait on a missing toast.
     */
    fun hideLoadingToast(completion: () -> Unit) {
        val loadingToast = (activity as? LoadableActivity)?.loadingToast
        if (loadingToast != null) loadingToast.hide { completion() } else completion()
    }

    override fun didTapProvider(appointment: Appointment) {
        val intent = Intent(sharedContext, ProviderActivity::class.java)
        intent.putExtra(ProviderActivity.APPOINTMENT, appointment)
        startForResult(intent, PROVIDER_REQUEST_CODE)
    }

    override fun didTapUpdatePaymentButton(appointment: Appointment) {
        val intent = Intent(sharedContext, PaymentActivity::class.java)
        intent.putExtra("User", userProvider.loggedInUser)
        intent.putExtra(PaymentActivity.IS_PAYMENT_INVALID, true)
        startForResult(intent, UPDATE_PAYMENT_REQUEST_CODE)
    }

    /**
     * Downloads my invoice for the appointment (the participant with my email) and shows it.
     */
    override fun didTapInvoiceButton(appointment: Appointment) {
        val email = userProvider.loggedInUser?.email
        // Takes the first participant whose email equals the logged-in one. If none matches or it
        // has no invoice URL, the tap returns before any toast is shown. A null logged-in email
        // matches only a participant whose email is also null.
        val invoiceUrl = appointment.participants.firstOrNull { it.email == email }?.patientInvoiceUrl ?: return
        showLoadingToast()
        // Only success or failure is used here; InvoiceActivity takes no extras and opens the
        // invoice from the file the service stored.
        appointmentService.downloadInvoice(invoiceUrl.toString()) { result ->
            hideLoadingToast {
                result.onSuccess { sharedContext.startActivity(Intent(sharedContext, InvoiceActivity::class.java)) }
                result.onFailure { activity.displaySnackbar(sharedContext.getString(R.string.unexpected_error)) }
            }
        }
    }

    override fun didTapViewFormsButton(appointment: Appointment) {
        val intent = Intent(sharedContext, AttachmentsPagerFragmentWrapper::class.java)
        intent.putExtra(AttachmentsPager.APPOINTMENT, appointment)
        sharedContext.startActivity(intent)
    }

    override fun didTapMoreButton(appointment: Appointment) {
        val intent = Intent(sharedContext, AppointmentSummaryInfoActivity::class.java)
        intent.putExtra(AppointmentSummaryInfoActivity.APPOINTMENT, appointment)
        startForResult(intent, AppointmentSummaryInfoActivity.REQUEST_CODE)
    }

    override fun didTapJoinButton(appointment: Appointment) {
        // Read once before the call, so the callback starts the Intent with this context instead
        // of reading sharedContext again.
        val context = sharedContext
        showLoadingToast()
        // On success the initiator yields the Intent to start. On failure its own message is shown
        // when it has one, otherwise the generic error.
        VideoCallInitiator().joinCall(appointmentService, userService, userProvider, appointment, context, MixpanelSource.JoinVideoSource.UPCOMING, monitor) { result ->
            hideLoadingToast {
                result.onSuccess { context.startActivity(it) }
                result.onFailure { activity.displaySnackbar(it.message ?: context.getString(R.string.unexpected_error)) }
            }
        }
    }

    /**
     * Tries the Fragment first so that the implementing fragment's onActivityResult, not its
     * activity's, receives the request code. The activity is used only when this is not a
     * Fragment.
     */
    @Suppress("DEPRECATION")
    private fun startForResult(intent: Intent, requestCode: Int) {
        (this as? Fragment)?.startActivityForResult(intent, requestCode)
            ?: activity.startActivityForResult(intent, requestCode)
    }

    companion object {
        const val PROVIDER_REQUEST_CODE = 4
        const val UPDATE_PAYMENT_REQUEST_CODE = 9
    }
}
