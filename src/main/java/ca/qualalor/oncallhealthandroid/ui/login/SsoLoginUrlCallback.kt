/*
 * Turns the SSO login info from the server into an AppAuth authorization request. On success it
 * builds the configuration and request, stores a new AuthorizationService on the activity and
 * hides the loading toast with SsoAuthStarter, which launches the flow. On failure it hides the
 * toast with SsoErrorCallback, which shows an error.
 */
package ca.qualalor.oncallhealthandroid.ui.login

import android.net.Uri
import ca.qualalor.oncallhealthandroid.api.LoginAPI
import ca.qualalor.oncallhealthandroid.databinding.ActivityLoginBinding
import net.openid.appauth.AuthorizationRequest
import net.openid.appauth.AuthorizationService
import net.openid.appauth.AuthorizationServiceConfiguration

class SsoLoginUrlCallback(private val loginActivity: LoginActivity, private val binding: ActivityLoginBinding) : (Result<LoginAPI.SSOLoginInfo>) -> Unit {
    override fun invoke(ssoResult: Result<LoginAPI.SSOLoginInfo>) {
        ssoResult.onSuccess { ssoUrlAndParams ->
            val serviceConfig = AuthorizationServiceConfiguration(
                    Uri.parse(ssoUrlAndParams.url),
                    Uri.parse("/sso/api-login"))

            val authRequest = AuthorizationRequest.Builder(
                    serviceConfig,
                    ssoUrlAndParams.parameters.clientId,
                    ssoUrlAndParams.parameters.responseType,
                    Uri.parse(LoginAPI.ssoRedirectUrl))

            // identity_provider goes out as an extra parameter of the authorization request.
            val additionalParameters = HashMap<String, String>().apply {
                put("identity_provider", ssoUrlAndParams.parameters.identityProvider)
            }

            authRequest.setAdditionalParameters(additionalParameters)
            // The state comes from the server. onActivityResult asks for a token only when the
            // response carries both a state and a code.
            authRequest.setState(ssoUrlAndParams.parameters.state)
            authRequest.setPrompt("login")
            // A null code verifier turns PKCE off, so no code challenge is sent.
            authRequest.setCodeVerifier(null)

            // Must be set before the toast hides, because SsoAuthStarter skips the launch while
            // authService is null.
            loginActivity.authService = AuthorizationService(loginActivity)

            binding.loadingToast.hide(SsoAuthStarter(loginActivity, authRequest))
        }

        ssoResult.onFailure {
            binding.loadingToast.hide(SsoErrorCallback(loginActivity))
        }
    }
}
