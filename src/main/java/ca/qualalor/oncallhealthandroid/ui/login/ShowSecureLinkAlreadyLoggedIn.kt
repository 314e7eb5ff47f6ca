/*
 * Shows the secure link error screen configured as AlreadyLoggedIn with the current user's email,
 * falling back to an empty string when no user is logged in.
 */
package ca.qualalor.oncallhealthandroid.ui.login

import ca.qualalor.oncallhealthandroid.api.LoginAPI

class ShowSecureLinkAlreadyLoggedIn(
    private val activity: LoginActivity
) : () -> Unit {

    override fun invoke() {
        activity.showScreen(LoginActivity.Screen.SECURE_LINK_ERROR)
        activity.binding.secureLinkErrorView.configure(
            LoginAPI.SecureLoginLinkError.AlreadyLoggedIn(
                activity.userProvider.loggedInUser?.email ?: ""
            )
        )
    }
}
