/*
 * Shows the generic unexpected error snackbar. SsoLoginUrlCallback runs it once the loading toast
 * hides after the SSO info request fails.
 */
package ca.qualalor.oncallhealthandroid.ui.login

import ca.qualalor.oncallhealthandroid.R
import ca.qualalor.oncallhealthandroid.helpers.displaySnackbar

class SsoErrorCallback(private val loginActivity: LoginActivity) : () -> Unit {
    override fun invoke() {
        loginActivity.displaySnackbar(loginActivity.getString(R.string.unexpected_error))
    }
}
