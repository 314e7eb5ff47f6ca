/*
 * Launches the SSO authorization flow with request code 13, which LoginActivity's onActivityResult
 * handles, disposing authService and then reading the response.
 */
package ca.qualalor.oncallhealthandroid.ui.login

import net.openid.appauth.AuthorizationRequest

class SsoAuthStarter(private val loginActivity: LoginActivity, private val authRequestBuilder: AuthorizationRequest.Builder) : () -> Unit {
    override fun invoke() {
        // Does nothing when authService is null, so the request is only built once a service
        // exists.
        loginActivity.authService?.let {
            // 13 is the request code for the SSO authorization result
            loginActivity.startActivityForResult(
                    it.getAuthorizationRequestIntent(authRequestBuilder.build()),
                    13)
        }
    }
}
