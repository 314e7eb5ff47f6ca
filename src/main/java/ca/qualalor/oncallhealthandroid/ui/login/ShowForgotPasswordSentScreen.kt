/*
 * Switches to the forgot password screen, fills the sent view with the email, and then plays its
 * animation.
 */
package ca.qualalor.oncallhealthandroid.ui.login

class ShowForgotPasswordSentScreen(
    private val activity: LoginActivity,
    private val email: String
) : () -> Unit {

    override fun invoke() {
        activity.showScreen(LoginActivity.Screen.FORGOT_PASSWORD)
        with(activity.binding.forgotPasswordSentView) {
            configure(email)
            playAnimation()
        }
    }
}
