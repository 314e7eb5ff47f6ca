/*
 * If a user is already logged in, hides the loading toast and hands it the already-logged-in error
 * screen to show; otherwise starts the secure link login.
 */
package ca.qualalor.oncallhealthandroid.ui.login

class SecureLinkLoginCallback(
    private val activity: LoginActivity
) : (Boolean) -> Unit {

    override fun invoke(alreadyLoggedIn: Boolean) {
        activity.apply {
            if (alreadyLoggedIn) {
                binding.loadingToast.hide(
                    ShowSecureLinkAlreadyLoggedIn(
                        activity
                    )
                )
            } else {
                loginUsingSecureLoginLink()
            }
        }
    }
}
