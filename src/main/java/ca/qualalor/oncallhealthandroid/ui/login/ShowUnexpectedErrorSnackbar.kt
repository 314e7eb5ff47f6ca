/*
 * Shows the unexpected error message in a snackbar on the login activity, without passing a
 * snackbar type.
 */
package ca.qualalor.oncallhealthandroid.ui.login

import ca.qualalor.oncallhealthandroid.R
import ca.qualalor.oncallhealthandroid.helpers.displaySnackbar

class ShowUnexpectedErrorSnackbar(
    private val activity: LoginActivity
) : () -> Unit {

    override fun invoke() {
        activity.apply {
            displaySnackbar(
                getString(R.string.unexpected_error)
            )
        }
    }
}
