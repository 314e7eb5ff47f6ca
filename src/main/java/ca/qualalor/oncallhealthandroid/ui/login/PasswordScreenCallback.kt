/*
 * Handles the result of sending a secure login link from the password screen. Success switches to
 * the secure link screen and starts the 30-second resend countdown. Failure shows the generic
 * error snackbar.
 */
package ca.qualalor.oncallhealthandroid.ui.login

import ca.qualalor.oncallhealthandroid.R
import ca.qualalor.oncallhealthandroid.helpers.displaySnackbar

class PasswordScreenCallback(private val loginActivity: LoginActivity) : (Boolean) -> Unit {
    override fun invoke(success: Boolean) {
        if (success) {
            loginActivity.showScreen(LoginActivity.Screen.SECURE_LINK)
            loginActivity.startSecureLinkTimer()
        } else {
            loginActivity.displaySnackbar(loginActivity.getString(R.string.unexpected_error))
        }
    }

}
