/*
 * Receives the forgot-password modal's send request, with the typed email, and its close tap.
 */
package ca.qualalor.oncallhealthandroid.ui.login

interface ForgotPasswordFloatingModalDelegate {
    fun didTapSendForgotPasswordEmailButton(email: String)
    fun didTapCloseButton()
}
