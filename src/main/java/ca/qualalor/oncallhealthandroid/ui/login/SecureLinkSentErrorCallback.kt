/*
 * Shows the generic unexpected error snackbar on the login activity whenever it receives an
 * ActivityNotFoundException. The exception's details are not used.
 */
package ca.qualalor.oncallhealthandroid.ui.login

import android.content.ActivityNotFoundException
import ca.qualalor.oncallhealthandroid.R
import ca.qualalor.oncallhealthandroid.helpers.displaySnackbar

class SecureLinkSentErrorCallback(private val loginActivity: LoginActivity) : (ActivityNotFoundException) -> Unit {
    override fun invoke(it: ActivityNotFoundException) {
        loginActivity.displaySnackbar(loginActivity.getString(R.string.unexpected_error))
    }
}
