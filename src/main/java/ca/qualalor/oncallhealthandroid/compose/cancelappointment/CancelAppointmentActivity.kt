/*
 * Runs the cancel-appointment flow for an Appointment passed in the intent. onCreate composes
 * CancelAppointmentScreen with a fee warning from getBannerMessage. Confirming sends the chosen
 * reason to the injected AppointmentService while a loading dialog is shown. Success finishes with
 * RESULT_OK, failure leaves the screen open with a toast, and a missing appointment closes the
 * activity.
 */
package ca.qualalor.oncallhealthandroid.compose.cancelappointment

import android.os.Bundle
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import org.koin.android.ext.android.inject

import ca.qualalor.oncallhealthandroid.R
import ca.qualalor.oncallhealthandroid.api.AppointmentService
import ca.qualalor.oncallhealthandroid.api.UserProvider
import ca.qualalor.oncallhealthandroid.compose.components.OCLoadingDialog
import ca.qualalor.oncallhealthandroid.compose.ui.theme.WhitelabelTheme
import ca.qualalor.oncallhealthandroid.models.Appointment

class CancelAppointmentActivity : ComponentActivity() {

    private val appointmentService: AppointmentService by inject()
    private val userProvider: UserProvider by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Read once, outside composition, from the extra keyed "Appointment"; it is null when that
        // extra is absent.
        val appointment: Appointment? = intent.getParcelableExtra("Appointment")
        setContent {
            WhitelabelTheme {
                // Without an appointment there is nothing to cancel, so the activity finishes and
                // the rest of the content is skipped.
                if (appointment == null) {
                    finish()
                    return@WhitelabelTheme
                }
                // rememberSaveable keeps the dialog flag through configuration changes while a
                // request is in flight.
                var showLoading by rememberSaveable { mutableStateOf(false) }
                OCLoadingDialog(show = showLoading)
                CancelAppointmentScreen(
                    warningText = getBannerMessage(appointment),
                    onDismiss = { finish() },
                    onConfirm = { reason ->
                        showLoading = true
                        appointmentService.cancelAppointment(appointment.url.toString(), reason) { result ->
                            showLoading = false
                            // RESULT_OK tells the launching screen that the appointment was
                            // cancelled.
                            result.onSuccess { setResult(RESULT_OK); finish() }
                            // On failure the screen stays open, so the user can retry or dismiss.
                            result.onFailure { Toast.makeText(this, R.string.unexpected_error, Toast.LENGTH_LONG).show() }
                        }
                    },
                )
            }
        }
    }

    private fun getBannerMessage(appointment: Appointment) : String {
        val cancellationThreshold = appointment.cancellationHourThreshold
        val cancellationFee = appointment.cancellationFee
        // The warning appears only when both values are present and the fee is positive. A fee of
        // 25.0 with a threshold of 24 fills both format arguments, while a fee of 0.0 or a null
        // threshold gives no warning text.
        if ((cancellationFee != null) && (cancellationThreshold != null) && (cancellationFee > 0.0)) {
            return resources.getString(
                R.string.patient_cancel_appt,
                cancellationFee,
                cancellationThreshold
            )
        }
        return ""
    }
}
