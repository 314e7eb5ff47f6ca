/*
 * On success, hides the forgot password modal and hands the hide call a callback that shows the
 * sent screen for this email. On failure, shows a could-not-send snackbar and leaves the modal
 * open.
 */
package ca.qualalor.oncallhealthandroid.ui.login

import ca.qualalor.oncallhealthandroid.R
import ca.qualalor.oncallhealthandroid.helpers.displaySnackbar

class SendForgotPasswordEmailResult(
    private val activity: LoginActivity,
    private val success: Boolean,
    private val email: String
) : () -> Unit {

    override fun invoke() {
        if (success) {
            activity.binding.forgotPasswordModal.hide(
                ShowForgotPasswordSentScreen(
                    activity,
                    email
                )
            )
        } else {
            activity.displaySnackbar(activity.getString(R.string.could_not_send_reset_email))
        }
    }
}
