/*
 * Launches the app's MainActivity under Robolectric against a fresh ClinicServer for each test. It
 * checks where a signed-out or signed-in user lands, which tabs each role gets, the Messages
 * badge, push token updates and the screens shown before the tabs. A session is seeded by signing
 * a user in on the server's store and saving that token before launch. Server answers arrive
 * asynchronously, so each check polls with AppScreen.waitUntil, which drives the main looper.
 * tearDown shuts the server and stops Koin, so the next test's Application can start Koin again.
 */
package ca.qualalor.oncallhealthandroid

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import ca.qualalor.oncallhealthandroid.api.OnCallRequest
import ca.qualalor.oncallhealthandroid.api.UserProvider
import ca.qualalor.oncallhealthandroid.appointments.pager.AppointmentsPagerFragment
import ca.qualalor.oncallhealthandroid.compose.tutorial.ComposeTutorialActivity
import ca.qualalor.oncallhealthandroid.helpers.isFlagEnabled
import ca.qualalor.oncallhealthandroid.home.HomeTabFragment
import ca.qualalor.oncallhealthandroid.profile.payment.PaymentActivity
import ca.qualalor.oncallhealthandroid.ui.login.LoginActivity
import ca.qualalor.stubs.server.ClinicServer
import ca.qualalor.stubs.server.pointApp
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
import org.robolectric.android.controller.ActivityController

/**
 * The app's start (issue 6) against the replacement server: the Application starts Koin, the launcher
 * MainActivity sends a signed-out user to LoginActivity, restores a stored session and builds the
 * role's tabs, and raises the Messages badge for a message from someone else.
 */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    /**
     * Created anew in setUp, so no users or requests carry over between tests.
     */
    private lateinit var server: ClinicServer
    /**
     * A getter, so each use returns the Application of the current test.
     */
    private val context get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        // Runs before launching, since the app's libraries need their providers during start.
        AppScreen.installLibraryProviders()
        server = ClinicServer.start()
        server.pointApp(context)
    }

    @After
    fun tearDown() {
        server.shutdown()
        // Koin's GlobalContext outlives the test. Without stopKoin, the next Application start
        // would find Koin already started.
        stopKoin()
    }

    /**
     * setup() takes the activity through create, start and resume, as a launcher start would.
     */
    private fun launch(): ActivityController<MainActivity> =
        Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_MAIN)).setup()

    private fun navigation(main: MainActivity) = main.findViewById<BottomNavigationView>(R.id.navigation)

    private fun storeTokenOf(email: String) {
        // The store is locked because the server's threads use it too. The `!!` fails the test if
        // the email is not a seeded user.
        val token = synchronized(server.store) { server.store.signIn(server.store.userByEmail(email)!!) }
        // Saved before launch, so MainActivity finds a session and skips sign-in.
        OnCallRequest.saveTokenToKeychain(context, token)
    }

    @Test
    fun withoutTokenTheLauncherOpensTheEmailScreenOfLogin() {
        val main = launch().get()
        // peek leaves the intent queued, so the next line can still take it.
        AppScreen.waitUntil("LoginActivity started") { shadowOf(main).peekNextStartedActivityForResult() != null }
        val started = shadowOf(main).nextStartedActivityForResult
        assertEquals(LoginActivity::class.java.name, started.intent.component?.className)
        // Request code 2 is the one MainActivity uses when it starts LoginActivity for a result.
        assertEquals(2, started.requestCode)

        val login = Robolectric.buildActivity(LoginActivity::class.java, started.intent).setup().get()
        AppScreen.waitUntil("email screen shown") { login.findViewById<View>(R.id.email_view).isShown }
    }

    @Test
    fun storedTokenOfThePatientRestoresTheSessionOnTheHomeTab() {
        storeTokenOf(ClinicServer.PATIENT_EMAIL)
        val main = launch().get()

        // The tabs are built only after the user fetch answers, so the test waits for a tab item
        // instead of checking right away.
        AppScreen.waitUntil("patient tabs") { navigation(main).menu.findItem(R.id.navigation_home) != null }
        assertEquals("Pat", GlobalContext.get().get<UserProvider>().loggedInUser?.firstName)
        val menu = navigation(main).menu
        assertEquals(R.id.navigation_home, navigation(main).selectedItemId)
        assertNotNull(menu.findItem(R.id.navigation_appointments))
        assertNotNull(menu.findItem(R.id.navigation_messages))
        assertNotNull(menu.findItem(R.id.navigation_health))
        AppScreen.waitUntil("home fragment shown") {
            main.supportFragmentManager.findFragmentById(R.id.main_render) is HomeTabFragment
        }
        // Confirms no login, payment or tutorial screen was opened on the way to the tabs.
        assertNull(shadowOf(main).peekNextStartedActivity())
    }

    @Test
    fun providerGetsTheAppointmentsTabAndTheRoster() {
        storeTokenOf(ClinicServer.PROVIDER_EMAIL)
        val main = launch().get()

        // The roster item marks the provider menu; the patient-only home and health items must be
        // absent.
        AppScreen.waitUntil("provider tabs") { navigation(main).menu.findItem(R.id.navigation_roster) != null }
        val menu = navigation(main).menu
        assertNull(menu.findItem(R.id.navigation_home))
        assertNull(menu.findItem(R.id.navigation_health))
        assertEquals(R.id.navigation_appointments, navigation(main).selectedItemId)
        AppScreen.waitUntil("appointments pager shown") {
            main.supportFragmentManager.findFragmentById(R.id.main_render) is AppointmentsPagerFragment
        }
    }

    @Test
    fun aMessageFromAnotherUserRaisesTheMessagesBadge() {
        storeTokenOf(ClinicServer.PATIENT_EMAIL)
        val main = launch().get()
        AppScreen.waitUntil("patient tabs") { navigation(main).menu.findItem(R.id.navigation_messages) != null }
        // the seeded patient has unread messages: the first fetch raises the badge; the messages tab clears it
        AppScreen.waitUntil("unread badge") { navigation(main).getBadge(R.id.navigation_messages)?.isVisible == true }
        // Clears the badge directly, so the broadcasts below start from a hidden badge.
        main.hideTabBadge()
        assertFalse(navigation(main).getBadge(R.id.navigation_messages)!!.isVisible)

        val me = GlobalContext.get().get<UserProvider>().loggedInUser!!.id
        // A message posted by the signed-in user must not raise the badge. There is no change to
        // wait for, so the test settles for a fixed time instead.
        LocalBroadcastManager.getInstance(main).sendBroadcast(
            Intent("didReceiveMessage").putExtra("type", "MESSAGE_POSTED").putExtra("userId", me)
        )
        AppScreen.settle()
        assertFalse(navigation(main).getBadge(R.id.navigation_messages)!!.isVisible)

        // userId me + 1 is someone else, so the same broadcast should now show the badge.
        LocalBroadcastManager.getInstance(main).sendBroadcast(
            Intent("didReceiveMessage").putExtra("type", "MESSAGE_POSTED").putExtra("userId", me + 1)
                .putExtra("threadId", 1)
        )
        AppScreen.waitUntil("badge raised") { navigation(main).getBadge(R.id.navigation_messages)!!.isVisible }
        assertTrue(navigation(main).getBadge(R.id.navigation_messages)!!.isVisible)
    }

    @Test
    fun aRefreshedPushTokenIsSentOnlyWhileTheTabsAreOpen() {
        storeTokenOf(ClinicServer.PATIENT_EMAIL)
        val controller = launch()
        AppScreen.waitUntil("patient tabs") { navigation(controller.get()).menu.findItem(R.id.navigation_home) != null }
        val sent = mutableListOf<String>()
        // Settles and drains the recorded paths first, so only requests made after the token
        // broadcast are counted.
        fun refreshToken() {
            AppScreen.settle()
            server.takeRequestedPaths()
            LocalBroadcastManager.getInstance(context).sendBroadcast(Intent("didUpdateFcmToken"))
        }
        refreshToken()
        // Paths are collected across polls because takeRequestedPaths removes what it returns.
        AppScreen.waitUntil("token sent") { sent.addAll(server.takeRequestedPaths()); sent.any { it.startsWith("/api/userprofile/") } }

        // After destroy, a token refresh must send no userprofile request, even within a full
        // second of settling.
        controller.pause().stop().destroy()
        refreshToken()
        AppScreen.settle(1000)
        assertTrue(server.takeRequestedPaths().none { it.startsWith("/api/userprofile/") })
    }

    // The clinic's logo is still on its way when memory is reclaimed: the app goes on once it arrives
    @Test
    fun clinicLogoLoadingThroughAGarbageCollectionLetsTheAppStart() {
        // Points the organization logo at this server so the request can be held.
        synchronized(server.store) { server.store.organization.logo = "${server.url}/media/logo.png" }
        // The server holds its answer to the logo request until countDown is called on the
        // returned handle.
        val logo = server.holdNext("/media/logo.png")
        val main = launch().get()
        val requested = mutableListOf<String>()
        AppScreen.waitUntil("logo requested") { requested.addAll(server.takeRequestedPaths()); "/media/logo.png" in requested }
        // Three collections run while the logo is still pending, and only then is the answer
        // released.
        repeat(3) { System.gc(); Thread.sleep(100) }
        logo.countDown()
        AppScreen.waitUntil("LoginActivity started") { shadowOf(main).peekNextStartedActivityForResult() != null }
        assertEquals(LoginActivity::class.java.name, shadowOf(main).nextStartedActivityForResult.intent.component?.className)
    }

    @Test
    fun theOrganisationsTutorialFlagShowsTheTutorialOnce() {
        synchronized(server.store) { server.store.organization.showMobileAppTutorial = true }
        storeTokenOf(ClinicServer.PATIENT_EMAIL)
        val main = launch().get()
        AppScreen.waitUntil("tutorial started") { shadowOf(main).peekNextStartedActivityForResult() != null }
        val started = shadowOf(main).nextStartedActivityForResult
        assertEquals(ComposeTutorialActivity::class.java.name, started.intent.component?.className)

        // Delivers the tutorial's RESULT_OK to MainActivity, as if the user finished it.
        shadowOf(main).receiveResult(started.intent, Activity.RESULT_OK, null)
        AppScreen.waitUntil("patient tabs") { navigation(main).menu.findItem(R.id.navigation_home) != null }
        // Finishing the tutorial turns the local flag off, so it is not shown again.
        assertFalse(context.isFlagEnabled(R.string.show_tutorial))
    }

    @Test
    fun aPatientWithoutACardMeetsThePaymentScreenFirst() {
        // The new patient is added without a card, then signed in through the stored-token path
        // like the seeded users.
        storeTokenOf(server.addPatient("nora.nocard@maple-clinic.test", "NoCard#2024", "Nora", "Nocard", withCard = false))
        val main = launch().get()
        AppScreen.waitUntil("payment started") { shadowOf(main).peekNextStartedActivityForResult() != null }
        val started = shadowOf(main).nextStartedActivityForResult
        assertEquals(PaymentActivity::class.java.name, started.intent.component?.className)
        // Request code 3 is the payment screen's, and the tabs stay unbuilt until it returns.
        assertEquals(3, started.requestCode)
        assertNull(navigation(main).menu.findItem(R.id.navigation_home))

        // Only after the payment result does MainActivity go on to build the patient tabs.
        shadowOf(main).receiveResult(started.intent, Activity.RESULT_OK, null)
        AppScreen.waitUntil("patient tabs") { navigation(main).menu.findItem(R.id.navigation_home) != null }
    }
}
