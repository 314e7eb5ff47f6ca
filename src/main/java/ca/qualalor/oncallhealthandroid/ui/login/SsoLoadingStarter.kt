/*
 * Starts SSO login by showing the loading toast and then fetching the SSO login info.
 * SsoLoginUrlCallback receives that info and hides the toast.
 */
package ca.qualalor.oncallhealthandroid.ui.login

import ca.qualalor.oncallhealthandroid.databinding.ActivityLoginBinding

class SsoLoadingStarter(private val binding: ActivityLoginBinding, private val loginActivity: LoginActivity) : () -> Unit {
    override fun invoke() {
        binding.loadingToast.show()
        loginActivity.loginService.getSsoLoginUrl(SsoLoginUrlCallback(loginActivity, binding))
    }
}
