/*
 * Callbacks that report which secure-login-link error was on screen when a button was tapped.
 */
package ca.qualalor.oncallhealthandroid.ui.login

import ca.qualalor.oncallhealthandroid.api.LoginAPI.SecureLoginLinkError

interface LoginSecureLinkErrorViewDelegate {
    fun didTapPrimaryButton(errorType: SecureLoginLinkError)
    fun didTapSecondaryButton(errorType: SecureLoginLinkError)
}
