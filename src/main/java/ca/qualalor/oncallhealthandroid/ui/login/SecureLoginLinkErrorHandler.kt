/*
 * Receives the secure link login result, where null means no error, and hides the loading toast.
 * It passes the toast a SecureLoginLinkCompletion for this deeplink and error.
 */
package ca.qualalor.oncallhealthandroid.ui.login

import ca.qualalor.oncallhealthandroid.api.LoginAPI
import ca.qualalor.oncallhealthandroid.helpers.Deeplink

class SecureLoginLinkErrorHandler(
    private val activity: LoginActivity,
    private val deeplink: Deeplink
) : (LoginAPI.SecureLoginLinkError?) -> Unit {

    override fun invoke(error: LoginAPI.SecureLoginLinkError?) {
        activity.binding.loadingToast.hide(
            SecureLoginLinkCompletion(
                activity,
                deeplink,
                error
            )
        )
    }
}
