/*
 * Handles the second-factor step of login: the user types a six-digit code, and the screen either
 * validates it or asks for a new one. onCreate inflates the binding and sets the message from the
 * intent's last-two-digits extra. It shows the support link only when the whitelabel configuration
 * has a non-empty support URL, then wires the text watcher and click listeners. A valid code
 * returns RESULT_OK and finishes. Resending repeats the full login with the username and password
 * from the intent extras. Back is ignored, so close is the way out.
 */
package ca.qualalor.oncallhealthandroid.ui.login

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import ca.qualalor.oncallhealthandroid.R
import ca.qualalor.oncallhealthandroid.activities.OCActivity
import ca.qualalor.oncallhealthandroid.api.LoginService
import ca.qualalor.oncallhealthandroid.api.MessageService
import ca.qualalor.oncallhealthandroid.api.OnCallRequest
import ca.qualalor.oncallhealthandroid.api.UserProvider
import ca.qualalor.oncallhealthandroid.api.UserService
import ca.qualalor.oncallhealthandroid.components.WebViewActivity
import ca.qualalor.oncallhealthandroid.databinding.ActivityTwoFactorAuthBinding
import ca.qualalor.oncallhealthandroid.environment.WhitelabelHelper
import ca.qualalor.oncallhealthandroid.helpers.LoginHelper
import ca.qualalor.oncallhealthandroid.helpers.SnackbarType
import ca.qualalor.oncallhealthandroid.helpers.displaySnackbar
import ca.qualalor.oncallhealthandroid.helpers.showIf
import ca.qualalor.oncallhealthandroid.models.login.LoginState
import ca.qualalor.oncallhealthandroid.monitoring.Monitor
import org.koin.android.ext.android.inject

class TwoFactorAuthActivity : OCActivity() {

    companion object {

        /**
         * Intent extra keys. Resend needs both USERNAME and PASSWORD, and the message needs
         * LAST_TWO_DIGITS.
         */
        const val USERNAME = "USERNAME"
        const val PASSWORD = "PASSWORD"
        const val LAST_TWO_DIGITS = "LAST_TWO_DIGITS"

    }

    lateinit var binding: ActivityTwoFactorAuthBinding

    private val loginService: LoginService by inject()
    private val messageService: MessageService by inject()
    private val userService: UserService by inject()
    private val userProvider: UserProvider by inject()
    private val monitor: Monitor by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityTwoFactorAuthBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Without the LAST_TWO_DIGITS extra, the message keeps the layout's default text.
        intent.getStringExtra(LAST_TWO_DIGITS)?.let { digits ->
            binding.securityCodeMessage.text = getString(R.string.two_factor_authentication_message_1).format(digits)
        }
        binding.issuesLoggingIn.showIf(
            !WhitelabelHelper.instance.configuration.supportUrl.isNullOrEmpty()
        )
        setTextChangedListener()
        setOnClickListeners()
    }

    private fun setTextChangedListener() {
        binding.codeField.addTextChangedListener(object: TextWatcher {

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // The button is enabled only at exactly six characters, so five or seven leaves it
                // disabled. Only length is checked, not that the characters are digits.
                binding.submitCodeButton.isEnabled = s != null && s.length == 6
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun afterTextChanged(s: Editable?) {}

        })
    }

    private fun setOnClickListeners() {
        binding.issuesLoggingIn.setOnClickListener {
            WhitelabelHelper.instance.configuration.supportUrl?.let {
                val intent = Intent(this, WebViewActivity::class.java)
                intent.putExtra("website_address", it)
                startActivity(intent)
            }
        }

        binding.submitCodeButton.setOnClickListener {
            val code = binding.codeField.text
            // A null text takes the same invalid-code snackbar as a rejected code.
            if (code != null) {
                binding.loadingToast.show()
                loginService.validateTwoFactorCode(code.toString()) { result ->
                    binding.loadingToast.hide {
                        if (result.isSuccess) {
                            // RESULT_OK tells the activity that launched this screen that the
                            // second factor passed.
                            setResult(RESULT_OK)
                            finish()
                        }

                        if (result.exceptionOrNull() != null) {
                            displaySnackbar(getString(R.string.invalid_code))
                        }
                    }
                }
            } else {
                displaySnackbar(getString(R.string.invalid_code))
            }
        }

        binding.resendCode.setOnClickListener {
            val username = intent.getStringExtra(USERNAME)
            val password = intent.getStringExtra(PASSWORD)
            if (username != null && password != null) {
                binding.loadingToast.show()
                // Resending works by logging in again with a new LoginHelper on each tap. Only
                // REQUIRES_SECOND_FACTOR counts as success, because it means a new code was
                // issued. Any other state is reported as an unexpected error.
                val loginHelper = LoginHelper(this, loginService, messageService, userService, userProvider, monitor)
                loginHelper.login(username, password) { state ->
                    binding.loadingToast.hide {
                        if (state is LoginState.REQUIRES_SECOND_FACTOR) {
                            displaySnackbar(getString(R.string.code_resent), SnackbarType.SUCCESS)
                        } else {
                            displaySnackbar(getString(R.string.unexpected_error))
                        }
                    }
                }
            } else {
                // Missing credentials in the intent make resend impossible, so the error is shown
                // without any request.
                displaySnackbar(getString(R.string.unexpected_error))
            }
        }

        binding.close.setOnClickListener {
            // Close calls OnCallRequest.logout rather than just finishing the screen.
            OnCallRequest.logout(this, userProvider)
        }
    }

    /**
     * This override does not call super, so the system back action never finishes this screen.
     */
    override fun onBackPressed() {
        // Back navigation is disabled on this screen
    }
}
