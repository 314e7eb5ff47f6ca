/*
 * Runs the sign-in flow, switching between single sign-on, email, password, secure-link-sent,
 * forgot-password-sent and secure-link-error screens. showScreen records the current screen and
 * toggles every section's visibility, and onBackPressed reads that record to step back. onCreate
 * wires each screen's listeners, then either resumes a session from a stored token or handles a
 * pending secure login link. Network calls go through the injected services and LoginHelper: each
 * one shows loadingToast and hides it with an action that carries the result. Results from
 * launched activities arrive in onActivityResult, and the embedded views report taps through the
 * three delegate interfaces.
 */
package ca.qualalor.oncallhealthandroid.ui.login

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.text.InputType
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.core.content.ContextCompat
import ca.qualalor.oncallhealthandroid.BuildConfig
import ca.qualalor.oncallhealthandroid.R
import ca.qualalor.oncallhealthandroid.activities.OCActivity
import ca.qualalor.oncallhealthandroid.api.LoginAPI
import ca.qualalor.oncallhealthandroid.api.LoginService
import ca.qualalor.oncallhealthandroid.api.MessageService
import ca.qualalor.oncallhealthandroid.api.OnCallRequest
import ca.qualalor.oncallhealthandroid.api.UserProvider
import ca.qualalor.oncallhealthandroid.api.UserService
import ca.qualalor.oncallhealthandroid.components.FloatingModal
import ca.qualalor.oncallhealthandroid.components.OCTextField
import ca.qualalor.oncallhealthandroid.components.WebViewActivity
import ca.qualalor.oncallhealthandroid.databinding.ActivityLoginBinding
import ca.qualalor.oncallhealthandroid.environment.Country
import ca.qualalor.oncallhealthandroid.environment.DevelopmentSettingsActivity
import ca.qualalor.oncallhealthandroid.environment.WhitelabelHelper
import ca.qualalor.oncallhealthandroid.helpers.Deeplink
import ca.qualalor.oncallhealthandroid.helpers.DeeplinkHelper
import ca.qualalor.oncallhealthandroid.helpers.EmailUtils
import ca.qualalor.oncallhealthandroid.helpers.InAppUpdater
import ca.qualalor.oncallhealthandroid.helpers.LoginHelper
import ca.qualalor.oncallhealthandroid.helpers.displaySnackbar
import ca.qualalor.oncallhealthandroid.helpers.hideKeyboard
import ca.qualalor.oncallhealthandroid.helpers.isDevelopmentBuild
import ca.qualalor.oncallhealthandroid.helpers.isRegressionBuild
import ca.qualalor.oncallhealthandroid.helpers.isTablet
import ca.qualalor.oncallhealthandroid.helpers.isValidEmail
import ca.qualalor.oncallhealthandroid.helpers.showIf
import ca.qualalor.oncallhealthandroid.monitoring.Monitor
import net.openid.appauth.AuthorizationException
import net.openid.appauth.AuthorizationResponse
import net.openid.appauth.AuthorizationService
import org.koin.android.ext.android.inject

/**
 * Assigned straight to layoutParams in setUpEmailScreen, so Android reads them as pixels, not dp.
 */
private const val TABLET_LOGO_HEIGHT = 175
private const val TABLET_LOGO_WIDTH = 328

/**
 * onCreate sets this activity as the delegate of the forgot-password modal, the sent view and the
 * secure link error view before any screen is shown.
 */
class LoginActivity : OCActivity(), LoginSecureLinkErrorViewDelegate, ForgotPasswordFloatingModalDelegate,
    ForgotPasswordSentViewDelegate {

    /**
     * Resolved lazily by Koin on first access. They are internal, so code elsewhere in the module
     * can reach them.
     */
    internal val loginService: LoginService by inject()
    internal val messageService: MessageService by inject()
    internal val userService: UserService by inject()
    internal val userProvider: UserProvider by inject()
    private val inAppUpdater: InAppUpdater by inject()
    internal val monitor: Monitor by inject()

    /**
     * Both getters re-read the whitelabel configuration on each access; a null secure-link flag
     * counts as disabled.
     */
    private val ssoEnabled get() = WhitelabelHelper.instance.configuration.ssoEnabled
    private val showSecureLoginLink: Boolean get() = WhitelabelHelper.instance.configuration.globalSecureLoginLinkEnabled ?: false

    /**
     * Set at the start of onCreate; reading it earlier throws, as with any lateinit property.
     */
    internal lateinit var binding: ActivityLoginBinding
    /**
     * Holds the running resend countdown so onBackPressed can cancel it when leaving the secure
     * link screen.
     */
    private var timer: CountDownTimer? = null
    /**
     * Disposed and set to null when the authorization result with request code 13 arrives.
     */
    internal var authService: AuthorizationService? = null

    /**
     * Written only by showScreen. onCreate always calls showScreen before any listener can fire,
     * so onBackPressed finds it initialized.
     */
    private lateinit var screen: Screen

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityLoginBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // A configured bitmap wins. Without one, the bundled drawable is loaded only when neither
        // a CA nor a US organization id exists; otherwise the layout's own image stays.
        WhitelabelHelper.instance.configuration.logoBitmap?.let {
            binding.logo.setImageBitmap(it)
        } ?: run {
            if (!WhitelabelHelper.instance.hasOrganizationId(Country.CA) && !WhitelabelHelper.instance.hasOrganizationId(
                    Country.US
                )
            ) {
                // Fallback to a known image resource if one isn't provided.
                binding.logo.setImageURI(Uri.parse("android.resource://$packageName/drawable/logo"))
            }
        }

        // Listeners are attached for every screen up front, because showScreen only toggles
        // visibility and never rebuilds views.
        setUpSingleSignOnScreen(binding)
        setUpEmailScreen(binding)
        setUpPasswordScreen(binding)
        setUpSecureLoginLinkSentScreen(binding)

        binding.forgotPasswordModal.delegate = this
        binding.forgotPasswordSentView.delegate = this
        binding.secureLinkErrorView.delegate = this

        // setAutofillHints exists only from API 26 (Android O) onward.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            binding.emailView.ocTextField.textField.setAutofillHints(View.AUTOFILL_HINT_EMAIL_ADDRESS)
        }

        // The start screen depends on single sign-on: SSO when it is enabled, otherwise EMAIL.
        if (ssoEnabled) {
            showScreen(Screen.SSO)
        } else {
            showScreen(Screen.EMAIL)
        }

        // Log in automatically when a username and password are passed in the intent.
        val username = intent?.getStringExtra("username")
        val password = intent?.getStringExtra("password")
        if (!username.isNullOrEmpty() && !password.isNullOrEmpty()) {
            login(username, password)
        }

        binding.backButtonLayout.setOnClickListener { onBackPressed() }

        // With a stored token the session is resumed; otherwise a pending secure login link, if
        // any, is tried. post defers the work until the toast's view is attached, so show() takes
        // effect.
        if (OnCallRequest.hasToken(this)) {
            binding.loadingToast.post {
                binding.loadingToast.show()
                LoginHelper(
                    this,
                    loginService,
                    messageService,
                    userService,
                    userProvider,
                    monitor
                ).startNewSession(SecureLinkLoginCallback(this))
            }
        } else {
            // Does nothing unless the pending deeplink is a secure login link.
            loginUsingSecureLoginLink()
        }
        // Started after all screen setup, so any update flow it launches returns through
        // onActivityResult once the screens exist.
        inAppUpdater.start(this)
    }

    private fun setUpSingleSignOnScreen(binding: ActivityLoginBinding) {
        binding.ssoView.textDivider.title.setText(R.string.or)
        binding.ssoView.loginWithUsername.setOnClickListener {
            showScreen(Screen.EMAIL)
        }
        // The continue action is built by ssoContinueAction from the binding and this activity.
        binding.ssoView.continueButton.setButtonOnClickListener(
            ssoContinueAction(
                binding,
                this
            )
        )
    }

    private fun setUpEmailScreen(binding: ActivityLoginBinding) {
        binding.developmentSettingsButton.setButtonOnClickListener {
            startActivity(Intent(this, DevelopmentSettingsActivity::class.java))
        }

        // The tablet size replaces the layout's logo size before the first layout pass.
        if (isTablet()) {
            binding.logo.layoutParams.width = TABLET_LOGO_WIDTH
            binding.logo.layoutParams.height = TABLET_LOGO_HEIGHT
        }

        binding.emailView.ocTextField.configure(
            OCTextField.Style.BOX(
                getString(
                    R.string.email
                )
            ),
            inputType = InputType.TYPE_CLASS_TEXT
        )
        binding.emailView.ocTextField.titleField.setTextColor(ContextCompat.getColor(this, R.color.text))

        // Formats the build as name then code in parentheses; for example, version 2.1 with code
        // 40 gives "2.1 (40)".
        val version = getString(R.string.app_version, "${BuildConfig.VERSION_NAME} (${BuildConfig.VERSION_CODE})")
        binding.emailView.ocTextField.textField.addTextChangedListener(
            emailTextWatcher(
                binding
            )
        )
        // The email is checked only when Next is tapped. An invalid address shows a snackbar and
        // keeps the EMAIL screen.
        binding.emailView.nextButton.setOnClickListener {
            hideKeyboard()
            if (!binding.emailView.ocTextField.text.isValidEmail()) {
                displaySnackbar(getString(R.string.enter_valid_email))
            } else {
                showScreen(Screen.PASSWORD)
            }
        }

        val webUrl = WhitelabelHelper.instance.configuration.mobileBookingPageUrl
        // The booking section is hidden when the URL is null or empty. The click listener is still
        // set, but it cannot be reached while hidden.
        binding.emailView.bookAnAppointmentSection.showIf(!webUrl.isNullOrEmpty())
        binding.emailView.bookAnAppointmentButton.setOnClickListener {
            val intent = Intent(this, WebViewActivity::class.java)
            intent.putExtra("website_address", webUrl)
            startActivity(intent)
        }
        binding.emailView.versionLabel.text = version
    }

    private fun setUpPasswordScreen(binding: ActivityLoginBinding) {
        // The username comes from the email screen's field, which keeps its text after the switch
        // to PASSWORD.
        binding.passwordView.loginButton.setOnClickListener {
            hideKeyboard()
            binding.loadingToast.show()
            login(binding.emailView.ocTextField.text, binding.passwordView.passwordField.password)
        }
        binding.passwordView.forgotPassword.setOnClickListener {
            // ADJUST_RESIZE lets the window shrink around the keyboard while the modal is open.
            // didTapSendForgotPasswordEmailButton and didTapCloseButton set it back to
            // ADJUST_NOTHING.
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
            binding.forgotPasswordModal.show(
                textFieldConfiguration = FloatingModal.TextFieldConfiguration(
                    style = OCTextField.Style.UNDERLINE,
                    text = binding.emailView.ocTextField.text,
                    title = getString(R.string.email),
                    inputType = InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
                ),
                title = getString(R.string.forgot_password_title),
                subtitle = getString(R.string.enter_email_instructions),
                buttonTitle = getString(R.string.send_password_reset_link)
            )
        }
        binding.passwordView.passwordField.addPasswordTextChangeListener(passwordTextWatcher(binding))

        // Sends the link to the address in the email field; passwordSecureLinkCallback decides
        // what follows.
        binding.secureLoginLinkButton.setOnClickListener {
            hideKeyboard()
            sendSecureLink(passwordSecureLinkCallback(this))
        }
    }

    private fun setUpSecureLoginLinkSentScreen(binding: ActivityLoginBinding) {
        binding.secureLinkView.openEmailButton.setButtonOnClickListener {
            // openEmailErrorCallback handles the case where no email app can be opened.
            EmailUtils.openEmailApp(this, openEmailErrorCallback(this))
        }

        // The resend row is not clickable while the countdown runs; onFinish in
        // startSecureLinkTimer enables it again.
        binding.secureLinkView.resendSecureLinkLayout.setOnClickListener {
            hideKeyboard()
            sendSecureLink(resendSecureLinkCallback(this))
        }
    }

    /**
     * Every section gets an explicit visibility, so only the chosen screen's views remain. The top
     * section collapses to height 0 for SSO, EMAIL and PASSWORD and wraps its content for the
     * other screens.
     */
    internal fun showScreen(screen: Screen) {
        this.screen = screen
        binding.topSection.layoutParams.height =
            if (screen in listOf(Screen.SSO, Screen.EMAIL, Screen.PASSWORD)) {
                0
            } else {
                ViewGroup.LayoutParams.WRAP_CONTENT
            }

        binding.backButtonLayout.showIf(
            screen in listOf(
                Screen.PASSWORD,
                Screen.SECURE_LINK,
                Screen.FORGOT_PASSWORD,
                Screen.SECURE_LINK_ERROR
            )
        )
        binding.logo.showIf(screen == Screen.SSO || screen == Screen.EMAIL)

        binding.ssoView.root.showIf(screen == Screen.SSO)
        binding.emailView.root.showIf(screen == Screen.EMAIL)

        // Shown only on the EMAIL screen, and only in development or regression builds.
        binding.developmentSettingsButton.showIf((isDevelopmentBuild() || isRegressionBuild()) && screen == Screen.EMAIL)

        // On PASSWORD, the secure link option also requires the whitelabel flag.
        binding.secureLoginLinkSection.showIf(screen == Screen.PASSWORD && showSecureLoginLink)
        binding.passwordView.root.showIf(screen == Screen.PASSWORD)
        binding.forgotPasswordSentView.showIf(screen == Screen.FORGOT_PASSWORD)
        binding.secureLinkView.root.showIf(screen == Screen.SECURE_LINK)
        binding.secureLinkErrorView.showIf(screen == Screen.SECURE_LINK_ERROR)
    }

    /**
     * Each call builds a fresh LoginHelper. When it completes, the loading toast hides and then
     * runs the action from loginResultAction, which receives the result and the credentials.
     */
    private fun login(username: String, password: String) {
        LoginHelper(
            this,
            loginService,
            messageService,
            userService,
            userProvider,
            monitor
        ).login(username, password) {
            binding.loadingToast.hide(loginResultAction(it, this, username, password))
        }
    }

    /**
     * With a pending secure login link, the current session is logged out first;
     * logoutCompleteAction then carries on with that deeplink.
     */
    internal fun loginUsingSecureLoginLink() {
        val deeplink = DeeplinkHelper.getPendingDeeplink()
        if (deeplink is Deeplink.SecureLoginLink) {
            binding.loadingToast.post {
                OnCallRequest.logout(this, userProvider, false, logoutCompleteAction(this, deeplink))
            }
        }
    }

    /**
     * The toast shows at once, and the caller's completion runs only after it hides, wrapped by
     * sendSecureLinkResultAction with the success flag.
     */
    private fun sendSecureLink(completion: (Boolean) -> Unit) {
        binding.loadingToast.show()
        userService.sendSecureLink(
            email = binding.emailView.ocTextField.text,
            completion = { success ->
                binding.loadingToast.hide(sendSecureLinkResultAction(completion, success))
            }
        )
    }

    /**
     * Resets the whole sent-link view before each countdown, so a resend starts again from 30 with
     * progress 0, and the resend row stays disabled and gray.
     */
    internal fun startSecureLinkTimer() {
        binding.secureLinkView.sentEmailTo.text =
            String.format(getString(R.string.sent_email_to), binding.emailView.ocTextField.text)
        binding.secureLinkView.progressBarLabel.text = 30.toString()
        binding.secureLinkView.progressBar.progress = 0f
        binding.secureLinkView.progressBarLayout.visibility = View.VISIBLE
        binding.secureLinkView.resendSecureLinkLayout.isClickable = false
        binding.secureLinkView.resendTextView.setTextColor(ContextCompat.getColor(this, R.color.colorGray))
        binding.secureLinkView.animationView.progress = 0f
        binding.secureLinkView.animationView.playAnimation()

        // The 30000 ms length, the 30 above and the 30f below must stay equal. Each tick adds 1
        // to progress and the label shows 30 minus progress, so after 10 ticks it reads 20.
        timer = object : CountDownTimer(30000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                binding.secureLinkView.progressBar.progress = binding.secureLinkView.progressBar.progress + 1
                binding.secureLinkView.progressBarLabel.text =
                    (30f - binding.secureLinkView.progressBar.progress).toInt().toString()
            }

            // When the countdown ends, the progress ring hides and resending is enabled again in
            // the primary color.
            override fun onFinish() {
                binding.secureLinkView.progressBarLayout.visibility = View.GONE
                binding.secureLinkView.resendTextView.setTextColor(ContextCompat.getColor(this@LoginActivity, R.color.colorPrimary))
                binding.secureLinkView.resendSecureLinkLayout.isClickable = true
            }
        }
        // The new timer replaces the field before it starts, so a later cancel in onBackPressed
        // stops this one.
        timer!!.start()
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Code 13 carries an AppAuth authorization result, 17 and 32 go to the in-app updater, 26
        // can finish this activity, and any other code goes to the superclass.
        when (requestCode) {
            13 -> {
                authService?.dispose()
                authService = null
                // The updater check is skipped on this path; only the authorization response is
                // read from the intent.
                val authResponse = AuthorizationResponse.fromIntent(data!!)
                // The token exchange needs both the authorization code and the state. If either is
                // missing, the intent is read as an error instead.
                if (authResponse?.authorizationCode != null && authResponse.state != null) {
                    binding.loadingToast.show()
                    loginService.getTokenFromSso(authResponse.authorizationCode!!, authResponse.state!!) {
                        if (it.isSuccess) {
                            binding.loadingToast.hide(loginSuccessHideAction(this))
                        }
                        // A failed result hides the toast with the error action instead of the
                        // success one.
                        if (it.exceptionOrNull() != null) {
                            binding.loadingToast.hide(loginErrorHideAction(this))
                        }
                    }
                } else {
                    val ex = AuthorizationException.fromIntent(data)
                    // Every failure shows a snackbar except a user-cancelled flow, which stays
                    // silent. A missing exception also shows the snackbar.
                    if (ex == null || ex.code != AuthorizationException.GeneralErrors.USER_CANCELED_AUTH_FLOW.code) {
                        displaySnackbar(getString(R.string.unexpected_error))
                    }
                }
            }

            17 -> {
                // The last update check time is refreshed whatever the result code is.
                inAppUpdater.updateLastUpdateCheck()
            }

            32 -> {
                // If this request does not return OK, the activity finishes with RESULT_CANCELED.
                if (resultCode == RESULT_OK) {
                    inAppUpdater.updateLastUpdateCheck()
                } else {
                    setResult(RESULT_CANCELED)
                    finish()
                }
            }

            26 -> {
                // Only an OK result finishes this activity, passing OK on to its caller; any other
                // result leaves the login screen open.
                if (resultCode == RESULT_OK) {
                    setResult(RESULT_OK)
                    finish()
                }
            }

            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }

    @Suppress("DEPRECATION")
    override fun onBackPressed() {
        // Back is ignored while a request is in progress, so the screen cannot change under a
        // pending result.
        if (binding.loadingToast.visibility == View.VISIBLE) {
            return
        }

        // An open forgot-password modal is closed first, leaving the screen underneath unchanged.
        if (binding.forgotPasswordModal.visibility == View.VISIBLE) {
            binding.forgotPasswordModal.hide()
            return
        }

        // No branch calls super, so back never closes this activity; on EMAIL without single
        // sign-on, or on SSO, it does nothing.
        when (screen) {
            Screen.EMAIL -> {
                if (ssoEnabled) {
                    showScreen(Screen.SSO)
                }
            }

            Screen.PASSWORD -> {
                // Clears the typed password, so going back to EMAIL does not keep it.
                binding.passwordView.passwordField.reset()
                showScreen(Screen.EMAIL)
            }

            Screen.SECURE_LINK_ERROR -> {
                // Clears the pending link and writes a null token, so the same error cannot start
                // again from stale state.
                DeeplinkHelper.clearSecureLoginDeeplink()
                OnCallRequest.saveTokenToKeychain(applicationContext, null)
                showScreen(Screen.EMAIL)
            }

            Screen.FORGOT_PASSWORD, Screen.SECURE_LINK -> {
                // Stops the countdown so it does not keep updating views after the screen is left.
                timer?.cancel()
                timer = null
                showScreen(Screen.PASSWORD)
            }

            else -> {}
        }
    }

    /**
     * For an already-logged-in error, the primary button retries the link, which logs out first.
     * Any other error drops the link and returns to the start screen.
     */
    override fun didTapPrimaryButton(errorType: LoginAPI.SecureLoginLinkError) {
        if (errorType is LoginAPI.SecureLoginLinkError.AlreadyLoggedIn) {
            loginUsingSecureLoginLink()
        } else {
            DeeplinkHelper.clearSecureLoginDeeplink()
            if (ssoEnabled) {
                showScreen(Screen.SSO)
            } else {
                showScreen(Screen.EMAIL)
            }
        }
    }

    /**
     * For an already-logged-in error, the secondary button keeps the current session and finishes
     * with OK. Any other error returns to the start screen while keeping the link.
     */
    override fun didTapSecondaryButton(errorType: LoginAPI.SecureLoginLinkError) {
        if (errorType is LoginAPI.SecureLoginLinkError.AlreadyLoggedIn) {
            DeeplinkHelper.clearSecureLoginDeeplink()
            setResult(RESULT_OK)
            finish()
        } else if (ssoEnabled) {
            showScreen(Screen.SSO)
        } else {
            showScreen(Screen.EMAIL)
        }
    }

    override fun didTapSendForgotPasswordEmailButton(email: String) {
        // Restores the input mode set when the modal opened, then sends the request;
        // forgotPasswordSentAction receives the success flag and email after the toast hides.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        hideKeyboard()
        binding.loadingToast.show()
        userService.forgotPassword(email) { success ->
            binding.loadingToast.hide(forgotPasswordSentAction(success, this, email))
        }
    }

    /**
     * Only restores the soft input mode; the modal closes itself.
     */
    override fun didTapCloseButton() {
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
    }

    /**
     * A snackbar reports when no email app could be opened.
     */
    override fun didTapOpenEmailButton() {
        EmailUtils.openEmailApp(this) {
            displaySnackbar(getString(R.string.unexpected_error))
        }
    }

    /**
     * showScreen reads these values to decide visibility, and onBackPressed reads them to decide
     * where back leads.
     */
    internal enum class Screen {
        SSO,
        EMAIL,
        PASSWORD,
        SECURE_LINK,
        FORGOT_PASSWORD,
        SECURE_LINK_ERROR
    }
}
