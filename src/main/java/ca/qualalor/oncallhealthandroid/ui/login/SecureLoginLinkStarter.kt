/*
 * Shows the loading toast, then asks a LoginHelper built from the activity's services to log in
 * with the link's host and token. SecureLoginLinkErrorHandler receives the outcome and hides the
 * toast. The deeplink must be a SecureLoginLink, or the cast throws.
 */
package ca.qualalor.oncallhealthandroid.ui.login

import ca.qualalor.oncallhealthandroid.helpers.Deeplink
import ca.qualalor.oncallhealthandroid.helpers.LoginHelper

class SecureLoginLinkStarter(
    private val activity: LoginActivity,
    private val deeplink: Deeplink
) : () -> Unit {

    override fun invoke() {
        activity.binding.loadingToast.show()
        LoginHelper(
            activity,
            activity.loginService,
            activity.messageService,
            activity.userService,
            activity.userProvider,
            activity.monitor
        ).loginUsingSecureLoginLink(
            (deeplink as Deeplink.SecureLoginLink).host,
            deeplink.token,
            SecureLoginLinkErrorHandler(activity, deeplink)
        )
    }
}
