/*
 * Exercises the app's services, as Koin provides them, against a fresh ClinicServer for each test:
 * sign-in, second factor, reads for each role, error bodies and cancellation. Callback-based
 * services report on the main looper, so await starts a call and drives that looper until the
 * callback has run. Suspend calls run on the IO dispatcher while waitFor drives the looper the
 * same way. setUp starts the server, points the app at it, installs Picasso's provider and creates
 * WhitelabelHelper before any test asks Koin for a service.
 */
package ca.qualalor.oncallhealthandroid.api

import android.os.Looper
import ca.qualalor.oncallhealthandroid.api.pushnotifications.NotificationService
import ca.qualalor.oncallhealthandroid.environment.WhitelabelHelper
import ca.qualalor.oncallhealthandroid.models.Appointment
import ca.qualalor.oncallhealthandroid.models.ClientRecords
import ca.qualalor.oncallhealthandroid.models.Contact
import ca.qualalor.oncallhealthandroid.models.UserNotificationPreferences
import ca.qualalor.oncallhealthandroid.models.login.LoginState
import ca.qualalor.stubs.server.ClinicServer
import ca.qualalor.stubs.server.pointApp
import com.google.gson.JsonParser
import com.squareup.picasso.PicassoProvider
import com.qualalor.oncallformkit.models.User
import java.time.Duration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The HTTP core and the services as appModule builds them (issue 3), against the replacement server.
 */
@RunWith(RobolectricTestRunner::class)
class ApiServicesTest {
    /**
     * Replaced in every setUp, so tests never share users, tokens or recorded requests.
     */
    private lateinit var server: ClinicServer
    private val context get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        server = ClinicServer.start()
        server.pointApp(context)
        // Robolectric creates manifest providers only on first use; Picasso (the org logos) needs its own at start
        Robolectric.setupContentProvider(PicassoProvider::class.java, "${context.packageName}.com.squareup.picasso")
        // as MainActivity.onCreate does before any service is built
        WhitelabelHelper(context)
    }

    @After
    fun tearDown() {
        server.shutdown()
        stopKoin()
    }

    /**
     * Takes the service type from the call site and looks it up in Koin's global container.
     */
    private inline fun <reified S : Any> service(): S = GlobalContext.get().get()

    /** Runs the main looper, where the services report, until the call has answered. */
    private fun <T> await(call: ((Result<T>) -> Unit) -> Unit): Result<T> {
        // Set by the callback on the main looper; it stays null until the service answers.
        var result: Result<T>? = null
        call { result = it }
        // Without idling the main looper, the posted callback would never run and result would
        // stay null.
        waitFor { result != null }
        return result!!
    }

    private fun <T> awaitSuspend(block: suspend () -> T): T {
        // The block runs on IO so the test thread stays free to drive the looper. Once the block
        // is complete, runBlocking only unwraps the value or rethrows its exception.
        val deferred: Deferred<T> = CoroutineScope(Dispatchers.IO).async { block() }
        waitFor { deferred.isCompleted }
        return runBlocking { deferred.await() }
    }

    private fun waitFor(condition: () -> Boolean) {
        // Gives each call 15 seconds, measured in real time, before the test fails.
        val end = System.currentTimeMillis() + 15_000
        while (!condition()) {
            if (System.currentTimeMillis() > end) fail("no answer from the server")
            // idleFor runs the main looper's due tasks; the sleep gives the server's threads real
            // time to answer.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            Thread.sleep(10)
        }
    }

    private fun signIn(email: String, password: String): User {
        // Signing in is two calls: login must end LOGGED_IN, with no second factor, before the
        // current user can be fetched.
        val state = await<LoginState> { service<LoginService>().login(email, password, it) }.getOrThrow()
        assertEquals(LoginState.LOGGED_IN, state)
        return await<User> { service<UserService>().fetchCurrentUser(it) }.getOrThrow()
    }

    @Test
    fun signInWithTheRightPasswordStoresTheToken() {
        val result = await<LoginState> {
            service<LoginService>().login(ClinicServer.PATIENT_EMAIL, ClinicServer.PATIENT_PASSWORD, it)
        }

        assertEquals(LoginState.LOGGED_IN, result.getOrThrow())
        // The token saved on success is what later calls authenticate with.
        assertTrue(OnCallRequest.hasToken(context))
    }

    @Test
    fun signInWithAWrongPasswordFailsWithTheServersMessage() {
        val result = await<LoginState> {
            service<LoginService>().login(ClinicServer.PATIENT_EMAIL, "not-the-password", it)
        }

        val error = result.exceptionOrNull()
        assertTrue("$error", error is ApiError)
        // The message must contain the server's own error text.
        assertTrue(error!!.message!!, error.message!!.contains("Unable to log in with provided credentials."))
        // A rejected password leaves no token behind.
        assertFalse(OnCallRequest.hasToken(context))
    }

    @Test
    fun smsSecondFactorCompletesTheSignIn() {
        val loginService = service<LoginService>()
        val state = await<LoginState> {
            loginService.login(ClinicServer.SMS_USER_EMAIL, ClinicServer.SMS_USER_PASSWORD, it)
        }.getOrThrow()
        // This user's password alone is not enough: login stops at REQUIRES_SECOND_FACTOR with SMS
        // details.
        assertTrue("$state", state is LoginState.REQUIRES_SECOND_FACTOR)
        val details = (state as LoginState.REQUIRES_SECOND_FACTOR).type
        assertEquals(ClinicServer.SMS_LAST_DIGITS, (details as LoginState.TwoFactorAuthDetails.SMS).lastTwoDigits)

        // A wrong code must fail. lastSmsCode returns the code the server actually sent, and that
        // one must pass.
        assertTrue(await<Unit> { loginService.validateTwoFactorCode("000000x", it) }.isFailure)
        assertTrue(await<Unit> { loginService.validateTwoFactorCode(server.lastSmsCode()!!, it) }.isSuccess)

        // Fetching the user succeeds only once the second factor has completed the session.
        val user = await<User> { service<UserService>().fetchCurrentUser(it) }.getOrThrow()
        assertEquals(ClinicServer.SMS_USER_EMAIL, user.email)
    }

    @Test
    fun currentUserIsTheSignedInPatient() {
        val user = signIn(ClinicServer.PATIENT_EMAIL, ClinicServer.PATIENT_PASSWORD)

        assertEquals(ClinicServer.PATIENT_EMAIL, user.email)
        assertTrue(user.isPatient)
        assertEquals("Pat", user.firstName)
    }

    @Test
    fun patientReadsEachInterface() {
        val organizationService = service<OrganizationService>()
        // getConfigurations reports without a Result, so its callback is wrapped to complete
        // await.
        await<Unit> { done -> organizationService.getConfigurations { done(Result.success(Unit)) } }
        // The configuration that was read carries this server's URL as its domain.
        assertEquals(server.url, WhitelabelHelper.instance.configuration.domain)

        val user = signIn(ClinicServer.PATIENT_EMAIL, ClinicServer.PATIENT_PASSWORD)

        val records = await<ClientRecords> { organizationService.getClientRecords(it) }.getOrThrow()
        assertTrue(records.results.isNotEmpty())
        // Personal information is requested for the first client record, using its id.
        val personal = await<ClientSyncAPI.PersonalInformationResponse> { service<ClientSyncService>().getPersonalInformation(records.results.first().id!!, it) }
        assertTrue(personal.getOrThrow().results.isNotEmpty())

        val forms = await<FormAPI.FormsPage> { service<FormService>().getUnactionedPatientForms(it) }.getOrThrow()
        assertTrue(forms.results.isNotEmpty())

        val reminders = await<UserNotificationPreferences> {
            // The preferences are looked up through the reference carried on the signed-in user.
            service<NotificationService>().getUserNotificationPreferences(user.userNotificationPreferences, it)
        }.getOrThrow()
        assertTrue(reminders.phoneNumbers.isNotEmpty())

        val threads = await<MessagesAPI.MessageThreadResults> { done -> service<MessageService>().fetchAllThreads(false, 1, done) }.getOrThrow()
        assertTrue(threads.results.isNotEmpty())

        // The appointments call is suspend, so it goes through awaitSuspend instead of await.
        val appointments = awaitSuspend { service<AppointmentService>().getAppointmentsV3(null, 1, 15, null) }
        assertTrue(appointments.appointments.isNotEmpty())
        // Fetching one appointment by the listed id must return that same appointment.
        val appointment = await<Appointment> { service<AppointmentService>().getAppointment(appointments.appointments.first().id, it) }
        assertEquals(appointments.appointments.first().id, appointment.getOrThrow().id)

        val userService = service<UserService>()
        // getLandingConfig returns nothing; its result is read afterwards from UserProvider.
        await<Unit> { done -> userService.getLandingConfig { done(Result.success(Unit)) } }
        assertNotNull(service<UserProvider>().landingConfig)
    }

    @Test
    fun providerReadsTheRoster() {
        signIn(ClinicServer.PROVIDER_EMAIL, ClinicServer.PROVIDER_PASSWORD)
        // The fetched providers are stored on UserProvider before the contacts request runs.
        service<UserProvider>().providers =
            await<List<User>> { service<UserService>().fetchProviders(it) }.getOrThrow()

        val contacts = await<List<Contact>> { service<RosterService>().fetchContacts(null, it) }.getOrThrow()

        assertTrue(contacts.isNotEmpty())
        assertNotNull(contacts.first().provider)
    }

    @Test
    fun httpErrorBodyIsTheApiErrorMessage() {
        val result = await<Unit> { service<LoginService>().loginUsingSecureLoginLink("no-such-link", it) }

        val error = result.exceptionOrNull()
        assertTrue("$error", error is ApiError)
        // The error message is the raw JSON error body, so its error_code can be parsed from it.
        val code = JsonParser.parseString(error!!.message).asJsonObject.get("error_code").asString
        assertEquals("SECURE_LOGIN_LINK_5", code)
    }

    @Test
    fun cancelledCallReportsCancelledApiCall() {
        signIn(ClinicServer.PATIENT_EMAIL, ClinicServer.PATIENT_PASSWORD)
        var result: Result<MessagesAPI.MessageThreadResults>? = null

        // fetchAllThreads returns the call, so it can be cancelled before the server answers.
        val call = service<MessageService>().fetchAllThreads(false, 1) { result = it }
        call.cancel()
        waitFor { result != null }

        // Cancellation is reported as CancelledApiCall, separate from server errors.
        assertTrue("${result!!.exceptionOrNull()}", result!!.exceptionOrNull() is CancelledApiCall)
    }
}
