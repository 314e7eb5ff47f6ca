/*
 * Completes a secure login link attempt. It stores the link's form ID and confirm URI as follow-up
 * deeplinks, returns any appointment ID under result code 14, and then clears the secure login
 * deeplink. On error the activity stays open on the secure link error screen. Otherwise it
 * finishes, setting RESULT_OK only when there is no appointment ID. The deeplink must be a
 * SecureLoginLink, or the cast throws.
 */
package ca.qualalor.oncallhealthandroid.ui.login

import android.app.Activity
import android.content.Intent

import ca.qualalor.oncallhealthandroid.api.LoginAPI
import ca.qualalor.oncallhealthandroid.helpers.Deeplink
import ca.qualalor.oncallhealthandroid.helpers.DeeplinkHelper

class SecureLoginLinkCompletion(
    private val activity: LoginActivity,
    private val deeplink: Deeplink,
    private val error: LoginAPI.SecureLoginLinkError?
) : () -> Unit {
    override fun invoke() {
        (deeplink as Deeplink.SecureLoginLink).formId?.let {
            DeeplinkHelper.setFormDeeplink(it)
        }

        deeplink.confirmUri?.let {
            DeeplinkHelper.setConfirmDeeplink(it)
        }

        deeplink.appointmentId?.let {
            val returnData = Intent().apply {
                putExtra("CANCEL_APPOINTMENT_ID", it)
            }
            activity.setResult(14, returnData)
        }

        DeeplinkHelper.clearSecureLoginDeeplink()
        // With an error, the activity stays open on the error screen. Without one, it returns OK
        // (or the 14 set above) and finishes.
        error?.let {
            activity.showScreen(LoginActivity.Screen.SECURE_LINK_ERROR)
            activity.binding.secureLinkErrorView.configure(it)
        } ?: run {
            // Skipping OK here keeps the code 14 set above from being overwritten.
            if ((deeplink as Deeplink.SecureLoginLink).appointmentId == null) activity.setResult(Activity.RESULT_OK)
            activity.finish()
        }
    }
}
