/*
 * Result handler for a fetched appointment. On success it opens the summary screen with the
 * appointment as an extra. On failure it shows the generic error snackbar.
 */
package ca.qualalor.oncallhealthandroid.helpers

import android.app.Activity
import android.content.Intent
import ca.qualalor.oncallhealthandroid.R
import ca.qualalor.oncallhealthandroid.appointments.summary.AppointmentSummaryInfoActivity
import ca.qualalor.oncallhealthandroid.models.Appointment

/**
 * Opens the details of the appointment a reminder notification points to; a failed fetch shows the
 * generic error.
 */
class OpenAppointmentCallback(private val activity: Activity) : (Result<Appointment>) -> Unit {
    override fun invoke(result: Result<Appointment>) {
        result.onSuccess {
            val intent = Intent(activity, AppointmentSummaryInfoActivity::class.java).apply {
                putExtra(AppointmentSummaryInfoActivity.APPOINTMENT, it)
            }
            // The summary's result returns to this activity's onActivityResult under REQUEST_CODE.
            activity.startActivityForResult(intent, AppointmentSummaryInfoActivity.REQUEST_CODE)
        }
        result.onFailure {
            activity.displaySnackbar(activity.getString(R.string.unexpected_error))
        }
    }
}
