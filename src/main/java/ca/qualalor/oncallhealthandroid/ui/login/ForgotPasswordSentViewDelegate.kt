/*
 * Callback that reports a tap on the sent view's open-email button.
 */
package ca.qualalor.oncallhealthandroid.ui.login

interface ForgotPasswordSentViewDelegate {
    fun didTapOpenEmailButton()
}
