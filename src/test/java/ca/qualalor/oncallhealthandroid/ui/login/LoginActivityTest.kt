/*
 * Exercises each sign-in path under Robolectric against a ClinicServer: email and password,
 * automatic sign-in from extras, the SMS second factor, password reset, secure login links
 * requested or opened from a link, SSO through AppAuth, help links and development settings. Every
 * test enters through openLogin, which launches MainActivity and replays its recorded
 * LoginActivity request into a real activity. Later screens such as TwoFactorAuthActivity and
 * AppAuth's activity are built the same way from intents the shadows recorded, and their results
 * are fed back with receiveResult. Outcomes are read from the screen, from result codes, from the
 * UserProvider in Koin's global context and from what the server recorded.
 */
package ca.qualalor.oncallhealthandroid.ui.login

import android.app.Activity
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.ResolveInfo
import android.content.pm.Signature
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.preference.EditTextPreference
import androidx.preference.PreferenceCategory
import androidx.preference.PreferenceManager
import ca.qualalor.oncallhealthandroid.AppScreen
import ca.qualalor.oncallhealthandroid.MainActivity
import ca.qualalor.oncallhealthandroid.R
import ca.qualalor.oncallhealthandroid.api.OnCallRequest
import ca.qualalor.oncallhealthandroid.api.UserProvider
import ca.qualalor.oncallhealthandroid.components.OCTextField
import ca.qualalor.oncallhealthandroid.components.WebViewActivity
import ca.qualalor.oncallhealthandroid.environment.DevelopmentSettingsActivity
import ca.qualalor.oncallhealthandroid.environment.DevelopmentSettingsFragment
import ca.qualalor.oncallhealthandroid.environment.WhitelabelHelper
import ca.qualalor.oncallhealthandroid.helpers.Deeplink
import ca.qualalor.oncallhealthandroid.helpers.DeeplinkHelper
import ca.qualalor.stubs.server.ClinicServer
import ca.qualalor.stubs.server.pointApp
import com.squareup.picasso.PicassoProvider
import net.openid.appauth.AuthorizationManagementActivity
import okhttp3.FormBody
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * The sign-in jobs (issue 5), each started as the app starts (MainActivity sends a signed-out user
 * to LoginActivity) and driven through LoginActivity's views against the replacement server.
 */
@RunWith(RobolectricTestRunner::class)
class LoginActivityTest {
    /**
     * Created fresh in setUp and shut down after each test, so tokens and codes recorded by one
     * test never reach another.
     */
    private lateinit var server: ClinicServer
    /**
     * A getter, so it always reads the application of the test that is currently running.
     */
    private val context get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        // Robolectric creates manifest providers only on first use; Picasso (the org logos) needs its own at start
        Robolectric.setupContentProvider(PicassoProvider::class.java, "${context.packageName}.com.squareup.picasso")
        server = ClinicServer.start()
        // Runs after start, since pointing the app needs the server that start returns.
        server.pointApp(context)
    }

    @After
    fun tearDown() {
        // the pending link lives in process memory, which outlives one test
        DeeplinkHelper.clearAllDeeplink()
        server.shutdown()
        // Drops the global Koin context, including the UserProvider that loggedInEmail reads, so
        // one test's signed-in user does not carry into the next.
        stopKoin()
    }

    /** Launches the app; MainActivity fetches the clinic configuration and opens LoginActivity (request 2). */
    private fun openLogin(intent: Intent = Intent(Intent.ACTION_MAIN)): LoginActivity {
        // Launched with the caller's intent. The extras and link tests depend on MainActivity
        // passing that intent's contents on to LoginActivity.
        val main = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        // peek leaves the intent queued; the next line then takes it off the queue.
        AppScreen.waitUntil("LoginActivity started") { shadowOf(main).peekNextStartedActivityForResult() != null }
        val started = shadowOf(main).nextStartedActivityForResult
        // Fails the test if MainActivity starts anything other than LoginActivity, or uses a
        // request code other than 2.
        assertEquals(LoginActivity::class.java.name, started.intent.component?.className)
        assertEquals(2, started.requestCode)
        return Robolectric.buildActivity(LoginActivity::class.java, started.intent).setup().get()
    }

    /**
     * isShown is true only when the view is attached and it and every ancestor are visible, so a
     * view inside a hidden screen counts as not shown.
     */
    private fun shown(activity: Activity, id: Int) = activity.findViewById<View>(id).isShown

    private fun click(activity: Activity, id: Int) {
        activity.findViewById<View>(id).performClick()
    }

    /**
     * Waits instead of asserting once, because messages appear only after the server has answered.
     */
    private fun waitForText(activity: Activity, text: String) =
        AppScreen.waitUntil("\"$text\" on screen") { text in AppScreen.texts(activity) }

    private fun toPasswordScreen(login: LoginActivity, email: String) {
        AppScreen.waitUntil("email screen") { shown(login, R.id.email_view) }
        // The email goes into the OCTextField's inner textField. next_button moves on only for a
        // valid address, as emailAndPasswordSignIn shows with pat.patient.
        login.findViewById<OCTextField>(R.id.oc_text_field).textField.setText(email)
        click(login, R.id.next_button)
        AppScreen.waitUntil("password screen") { shown(login, R.id.password_view) }
    }

    private fun signIn(login: LoginActivity, password: String) {
        // Only types and clicks. Callers wait for the outcome themselves, since the server call
        // finishes later.
        login.findViewById<EditText>(R.id.password_text).setText(password)
        click(login, R.id.login_button)
    }

    /**
     * Reads the UserProvider from Koin's global context. Null means no user is signed in.
     */
    private fun loggedInEmail() = GlobalContext.get().get<UserProvider>().loggedInUser?.email

    /** A secure login link from an email, on the server's own address, as the system hands it to MainActivity. */
    private fun secureLink(token: String, next: String? = null) = Intent(
        Intent.ACTION_VIEW, Uri.parse("${server.url}/securelogin/?sll_token=$token" + (next?.let { "&next=$it" } ?: ""))
    )

    private fun requestSecureLink(): String {
        // Requests a link directly over HTTP, outside the app. The issued token is then read from
        // the server's record rather than from any email.
        val response = OkHttpClient().newCall(
            Request.Builder().url("${server.url}/api/secure_login_link/")
                .post("{\"email\": \"${ClinicServer.PATIENT_EMAIL}\"}".toRequestBody("application/json".toMediaType()))
                .build()
        ).execute()
        assertTrue(response.isSuccessful)
        // Closes the response body, which OkHttp needs in order to release the connection.
        response.close()
        // !! fails the test if the server recorded no token for the patient.
        return server.lastSecureLinkToken(ClinicServer.PATIENT_EMAIL)!!
    }

    // Job 1: email + password, and the automatic sign-in with username/password extras
    @Test
    fun emailAndPasswordSignIn() {
        val login = openLogin()
        AppScreen.waitUntil("email screen") { shown(login, R.id.email_view) }
        // An entry with no domain is rejected, and the email screen stays in place.
        login.findViewById<OCTextField>(R.id.oc_text_field).textField.setText("pat.patient")
        click(login, R.id.next_button)
        waitForText(login, login.getString(R.string.enter_valid_email))
        assertTrue(shown(login, R.id.email_view))
        // the message goes away after a few seconds
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
        AppScreen.settle()

        toPasswordScreen(login, ClinicServer.PATIENT_EMAIL)
        // A wrong password shows the error and keeps the activity open. The same field then takes
        // the right password.
        signIn(login, "not my password")
        waitForText(login, login.getString(R.string.incorrect_username_password))
        assertFalse(login.isFinishing)

        signIn(login, ClinicServer.PATIENT_PASSWORD)
        AppScreen.waitUntil("login finished") { login.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(login).resultCode)
        assertEquals(ClinicServer.PATIENT_EMAIL, loggedInEmail())
    }

    @Test
    fun signInWhoseAccountCannotBeLoadedFails() {
        val login = openLogin()
        toPasswordScreen(login, ClinicServer.PATIENT_EMAIL)
        // Made unavailable after the password screen, so only the account fetch that follows
        // sign-in fails. The test expects the credentials error and no stored user.
        server.makeUnavailable("/api/oncallusers/")
        signIn(login, ClinicServer.PATIENT_PASSWORD)
        waitForText(login, login.getString(R.string.incorrect_username_password))
        assertFalse(login.isFinishing)
        assertNull(loggedInEmail())
    }

    // The clinic also has a US region, whose server can't be reached: the clinic's own configuration stays in use
    @Test
    fun unreachableUsRegionLeavesTheClinicsConfiguration() {
        // commit writes synchronously, so the US organisation id is in place before MainActivity
        // launches.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
            .putString(context.getString(R.string.organization_id_us), "377").commit()
        val login = openLogin()
        AppScreen.waitUntil("email screen") { shown(login, R.id.email_view) }
        // Reaching the email view with the booking section shown means the unreachable US lookup
        // did not block startup.
        assertTrue(shown(login, R.id.book_an_appointment_section))
    }

    @Test
    fun usernameAndPasswordExtrasSignInAutomatically() {
        // The credentials ride on the launch intent and no view is touched, so RESULT_OK shows the
        // sign-in ran without any input.
        val login = openLogin(
            Intent(Intent.ACTION_MAIN)
                .putExtra("username", ClinicServer.PROVIDER_EMAIL)
                .putExtra("password", ClinicServer.PROVIDER_PASSWORD)
        )
        AppScreen.waitUntil("login finished") { login.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(login).resultCode)
        assertEquals(ClinicServer.PROVIDER_EMAIL, loggedInEmail())
    }

    // Job 2: the SMS second factor
    @Test
    fun smsSecondFactor() {
        val login = openLogin()
        toPasswordScreen(login, ClinicServer.SMS_USER_EMAIL)
        signIn(login, ClinicServer.SMS_USER_PASSWORD)
        // A second-factor account opens TwoFactorAuthActivity for a result with request code 26.
        // That intent is built into a real activity below.
        AppScreen.waitUntil("two-factor screen started") { shadowOf(login).peekNextStartedActivityForResult() != null }
        val started = shadowOf(login).nextStartedActivityForResult
        assertEquals(TwoFactorAuthActivity::class.java.name, started.intent.component?.className)
        assertEquals(26, started.requestCode)

        val twoFactor = Robolectric.buildActivity(TwoFactorAuthActivity::class.java, started.intent).setup().get()
        // The message is formatted with the last digits of the SMS user's phone as ClinicServer
        // exposes them.
        assertTrue(
            twoFactor.getString(R.string.two_factor_authentication_message_1, ClinicServer.SMS_LAST_DIGITS)
                in AppScreen.texts(twoFactor)
        )
        val code = twoFactor.findViewById<EditText>(R.id.code_field)
        val submit = twoFactor.findViewById<Button>(R.id.submit_code_button)
        // Submit is enabled by length: five digits leave it off and six turn it on. 000000 is then
        // submitted to reach the invalid_code message.
        code.setText("12345")
        assertFalse(submit.isEnabled)
        code.setText("000000")
        assertTrue(submit.isEnabled)
        submit.performClick()
        waitForText(twoFactor, twoFactor.getString(R.string.invalid_code))

        // The resend comes before the code is read, so the most recently sent code is the one
        // entered.
        click(twoFactor, R.id.resend_code)
        waitForText(twoFactor, twoFactor.getString(R.string.code_resent))

        code.setText(server.lastSmsCode(ClinicServer.SMS_USER_EMAIL))
        submit.performClick()
        AppScreen.waitUntil("two-factor finished") { twoFactor.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(twoFactor).resultCode)

        // Delivers the two-factor result to LoginActivity. The asserts that follow, with no wait,
        // expect login to finish at once with RESULT_OK.
        shadowOf(login).receiveResult(started.intent, Activity.RESULT_OK, null)
        assertTrue(login.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(login).resultCode)
    }

    // Job 3: forgot password
    @Test
    fun forgotPasswordSendsTheResetEmail() {
        val login = openLogin()
        toPasswordScreen(login, ClinicServer.PATIENT_EMAIL)

        click(login, R.id.forgot_password)
        // The reset modal opens prefilled with the email already entered, so the send button is
        // enabled without any typing.
        val modal = login.findViewById<View>(R.id.forgot_password_modal)
        assertTrue(modal.isShown)
        assertEquals(ClinicServer.PATIENT_EMAIL, modal.findViewById<OCTextField>(R.id.text_field).text)
        val send = modal.findViewById<Button>(R.id.primary_button)
        assertTrue(send.isEnabled)
        send.performClick()

        // After sending, the modal hides, the sent view names the address, and the server's store
        // lists the reset request.
        AppScreen.waitUntil("sent screen") { shown(login, R.id.forgot_password_sent_view) }
        assertFalse(modal.isShown)
        assertTrue(login.getString(R.string.email_sent_instructions, ClinicServer.PATIENT_EMAIL) in AppScreen.texts(login))
        assertTrue(synchronized(server.store) { ClinicServer.PATIENT_EMAIL in server.store.passwordResetEmails })
    }

    // Job 4: request a secure login link (timer, resend) ...
    @Test
    fun secureLoginLinkRequestWithTimerAndResend() {
        val login = openLogin()
        toPasswordScreen(login, ClinicServer.PATIENT_EMAIL)
        // For this account, the password screen offers the secure link option.
        assertTrue(shown(login, R.id.secure_login_link_section))

        click(login, R.id.secure_login_link_button)
        AppScreen.waitUntil("link sent screen") { shown(login, R.id.secure_link_view) }
        // The first token is kept so it can be compared with the one issued on resend.
        val firstLink = server.lastSecureLinkToken(ClinicServer.PATIENT_EMAIL)
        assertNotNull(firstLink)
        assertTrue(login.getString(R.string.sent_email_to, ClinicServer.PATIENT_EMAIL) in AppScreen.texts(login))
        val resend = login.findViewById<View>(R.id.resend_secure_link_layout)
        // While the timer runs, resend is not clickable and the progress bar shows.
        assertFalse(resend.isClickable)
        assertTrue(shown(login, R.id.progress_bar_layout))

        // Moves the main looper's clock forward 31 seconds. The asserts after it require the timer
        // to have run out within that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31))
        assertTrue(resend.isClickable)
        assertFalse(shown(login, R.id.progress_bar_layout))

        resend.performClick()
        AppScreen.waitUntil("timer restarted") { shown(login, R.id.progress_bar_layout) }
        // A resend must issue a new token rather than repeat the first one.
        assertNotEquals(firstLink, server.lastSecureLinkToken(ClinicServer.PATIENT_EMAIL))

        // Back from the link screen returns to the password screen instead of leaving the
        // activity.
        login.onBackPressed()
        assertTrue(shown(login, R.id.password_view))
    }

    // ... and sign in with one from a deep link: one that cancels an appointment (result 14) ...
    @Test
    fun secureLoginLinkFromADeepLinkSignsIn() {
        // Opens the app from the link itself. For a next path that cancels appointment 77,
        // LoginActivity must finish with result code 14 and CANCEL_APPOINTMENT_ID 77.
        val login = openLogin(secureLink(requestSecureLink(), next = "/home/cancel/77/"))
        AppScreen.waitUntil("login finished") { login.isFinishing }
        assertEquals(14, shadowOf(login).resultCode)
        assertEquals(77, shadowOf(login).resultIntent.getIntExtra("CANCEL_APPOINTMENT_ID", -1))
        assertEquals(ClinicServer.PATIENT_EMAIL, loggedInEmail())
        // The cancel travels in the result, so no deep link may be left pending.
        assertNull(DeeplinkHelper.getPendingDeeplink())
    }

    // ... and one that opens a form once signed in
    @Test
    fun secureLoginLinkToAFormSignsInAndKeepsTheForm() {
        // A form path finishes with RESULT_OK and leaves the form pending, with id 12 taken from
        // /home/form/12/. tearDown clears it afterwards.
        val login = openLogin(secureLink(requestSecureLink(), next = "/home/form/12/"))
        AppScreen.waitUntil("login finished") { login.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(login).resultCode)
        assertEquals(ClinicServer.PATIENT_EMAIL, loggedInEmail())
        assertEquals(12, (DeeplinkHelper.getPendingDeeplink() as Deeplink.Form).formId)
    }

    @Test
    fun secureLoginLinkErrorScreen() {
        // Uses a token the server never issued, which must lead to the does-not-exist error
        // screen.
        val login = openLogin(secureLink("no-such-link"))
        AppScreen.waitUntil("error screen") { shown(login, R.id.secure_link_error_view) }
        val errorView = login.findViewById<View>(R.id.secure_link_error_view)
        assertEquals(
            login.getString(R.string.secure_link_does_not_exist_title),
            errorView.findViewById<TextView>(R.id.title).text.toString()
        )
        val primary = errorView.findViewById<Button>(R.id.primary_button)
        assertEquals(login.getString(R.string.email_sign_in), primary.text.toString())
        // Only the email sign-in action is offered. Taking it must return to the email screen
        // without finishing and without keeping a pending link.
        assertFalse(errorView.findViewById<View>(R.id.secondary_button).isShown)

        primary.performClick()
        assertTrue(shown(login, R.id.email_view))
        assertFalse(login.isFinishing)
        assertNull(DeeplinkHelper.getPendingDeeplink())
    }

    @Test
    fun secureLinkAnsweredWithPlainTextShowsTheErrorScreen() {
        // The link token is valid but the mobile secure-login endpoint is unavailable. The test
        // expects the error view while the activity stays open.
        server.makeUnavailable("/api/mobile_securelogin/")
        val login = openLogin(secureLink(requestSecureLink()))
        AppScreen.waitUntil("error screen") { shown(login, R.id.secure_link_error_view) }
        assertFalse(login.isFinishing)
    }

    // Job 5: SSO through AppAuth; the replacement server plays the identity provider
    @Test
    fun singleSignOn() {
        installBrowser()
        // Set before launch, so the configuration fetched at startup already has SSO turned on.
        server.ssoEnabled = true
        val login = openLogin()
        AppScreen.waitUntil("SSO screen") { shown(login, R.id.sso_view) }

        click(login, R.id.continue_button)
        AppScreen.waitUntil("authorization started") { shadowOf(login).peekNextStartedActivityForResult() != null }
        val started = shadowOf(login).nextStartedActivityForResult
        assertEquals(13, started.requestCode)

        // AppAuth opens the identity provider's page in the browser
        val auth = Robolectric.buildActivity(AuthorizationManagementActivity::class.java, started.intent).setup()
        // The AppAuth activity starts the browser with the authorization URL. Its data is the
        // identity provider's page.
        val page = shadowOf(auth.get()).nextStartedActivity.data!!
        // The query is removed so only the endpoint is compared; identity_provider is checked on
        // its own.
        assertEquals("${server.url}/sso/authorize/", page.buildUpon().clearQuery().build().toString())
        assertEquals("maple-idp", page.getQueryParameter("identity_provider"))

        // the user signs in there; the provider redirects to oncallmobile://sso/login?code=…&state=…
        val form = FormBody.Builder()
            .add("state", page.getQueryParameter("state")!!)
            .add("redirect_uri", page.getQueryParameter("redirect_uri")!!)
            .add("email", ClinicServer.PATIENT_EMAIL)
            .add("password", ClinicServer.PATIENT_PASSWORD)
            .build()
        // Redirects are not followed, so the Location header, which holds the redirect with code
        // and state, can be read directly. use closes the response.
        val redirect = OkHttpClient.Builder().followRedirects(false).build()
            .newCall(Request.Builder().url("${server.url}/sso/authorize/").post(form).build()).execute()
            .use { it.header("Location")!! }
        // Pausing, then sending the redirect as a new intent, mirrors the browser returning to the
        // app. On resume the AppAuth activity must finish with RESULT_OK.
        auth.pause().newIntent(AuthorizationManagementActivity.createResponseHandlingIntent(context, Uri.parse(redirect))).resume()
        assertEquals(Activity.RESULT_OK, shadowOf(auth.get()).resultCode)

        // The AppAuth result goes back to LoginActivity under request 13, and that path must end
        // with a saved token.
        shadowOf(login).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(auth.get()).resultIntent)
        AppScreen.waitUntil("login finished") { login.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(login).resultCode)
        assertTrue(OnCallRequest.hasToken(context))
    }

    /** A browser on the device, which AppAuth needs to show the identity provider's page. */
    private fun installBrowser() {
        val packageName = "org.example.browser"
        val packages = shadowOf(context.packageManager)
        // Registers a complete package record, with application info and one signature, for the
        // browser package.
        packages.installPackage(PackageInfo().apply {
            this.packageName = packageName
            applicationInfo = ApplicationInfo().apply { this.packageName = packageName }
            @Suppress("DEPRECATION")
            signatures = arrayOf(Signature("0102"))
        })
        // Makes a BROWSABLE http VIEW intent resolve to this package. The filter accepts both http
        // and https.
        packages.addResolveInfoForIntent(
            Intent(Intent.ACTION_VIEW, Uri.fromParts("http", "", null)).addCategory(Intent.CATEGORY_BROWSABLE),
            ResolveInfo().apply {
                activityInfo = ActivityInfo().apply {
                    this.packageName = packageName
                    name = "$packageName.Browser"
                }
                filter = IntentFilter(Intent.ACTION_VIEW).apply {
                    addCategory(Intent.CATEGORY_BROWSABLE)
                    addDataScheme("http")
                    addDataScheme("https")
                }
            }
        )
    }

    // Job 6: booking and support links open WebViewActivity; back navigation between the screens
    @Test
    fun bookingAndSupportLinksAndBackNavigation() {
        val login = openLogin()
        AppScreen.waitUntil("email screen") { shown(login, R.id.email_view) }
        assertTrue(shown(login, R.id.book_an_appointment_section))
        // The booking button must start WebViewActivity with website_address set to the server's
        // /booking/ page.
        click(login, R.id.book_an_appointment_button)
        val booking = shadowOf(login).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, booking.component?.className)
        assertEquals("${server.url}/booking/", booking.getStringExtra("website_address"))

        toPasswordScreen(login, ClinicServer.SMS_USER_EMAIL)
        assertTrue(shown(login, R.id.back_button_layout))
        login.findViewById<EditText>(R.id.password_text).setText("typed")
        // Back from the password screen returns to email and hides the back button.
        click(login, R.id.back_button_layout)
        assertTrue(shown(login, R.id.email_view))
        assertFalse(shown(login, R.id.back_button_layout))

        // Next leads straight to the password screen with the email kept, and the password typed
        // earlier must be cleared.
        click(login, R.id.next_button)
        assertTrue(shown(login, R.id.password_view))
        assertEquals("", login.findViewById<EditText>(R.id.password_text).text.toString())
        signIn(login, ClinicServer.SMS_USER_PASSWORD)
        AppScreen.waitUntil("two-factor screen started") { shadowOf(login).peekNextStartedActivityForResult() != null }
        val twoFactor = Robolectric.buildActivity(
            TwoFactorAuthActivity::class.java, shadowOf(login).nextStartedActivityForResult.intent
        ).setup().get()
        // From the two-factor screen, the help link must open WebViewActivity with website_address
        // set to the server's /support/ page.
        click(twoFactor, R.id.issues_logging_in)
        val support = shadowOf(twoFactor).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, support.component?.className)
        assertEquals("${server.url}/support/", support.getStringExtra("website_address"))
    }

    // Job 7: development settings (the button shows only in development and regression builds)
    @Test
    fun developmentSettingsChooseTheServer() {
        val login = openLogin()
        AppScreen.waitUntil("email screen") { shown(login, R.id.email_view) }
        // The development settings button is hidden in this build.
        assertFalse(shown(login, R.id.development_settings_button))

        // Opened directly, because the button that would open it is hidden.
        val settings = Robolectric.buildActivity(DevelopmentSettingsActivity::class.java).setup().get()
        val fragment = settings.supportFragmentManager.findFragmentById(android.R.id.content) as DevelopmentSettingsFragment
        assertNotNull(fragment.findPreference<PreferenceCategory>(context.getString(R.string.development_flags)))
        // Setting the custom_environment preference must change the domain WhitelabelHelper reads
        // at once, with no restart in between.
        fragment.findPreference<EditTextPreference>(context.getString(R.string.custom_environment))!!.text =
            "https://staging.maple-clinic.test"
        assertEquals("https://staging.maple-clinic.test", WhitelabelHelper(context).configuration.domain)
    }
}
