/*
 * Runs the Home tab end to end under Robolectric against a ClinicServer started fresh for each
 * test. setUp starts the server and points the app at it. openHomeAs signs a user in directly in
 * the server's store, saves that token as the app's session, launches MainActivity from the
 * launcher intent and waits for HomeTabFragment in main_render. Tests then poll with
 * AppScreen.waitUntil until the expected texts or fragments appear, because loading happens after
 * launch. Every direct read or write of server.store is done while holding its lock. tearDown
 * unpauses frames, shuts the server down and stops Koin, so the next test starts from nothing.
 */
package ca.qualalor.oncallhealthandroid.home

import android.content.Intent
import androidx.compose.ui.semantics.SemanticsActions
import ca.qualalor.oncallhealthandroid.AppScreen
import ca.qualalor.oncallhealthandroid.MainActivity
import ca.qualalor.oncallhealthandroid.R
import ca.qualalor.oncallhealthandroid.api.OnCallRequest
import ca.qualalor.oncallhealthandroid.appointments.pager.AppointmentsPagerFragment
import ca.qualalor.oncallhealthandroid.help.HelpActivity
import ca.qualalor.stubs.server.ClinicServer
import ca.qualalor.stubs.server.pointApp
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowChoreographer

/**
 * The patient's Home tab (issue 7), reached from the launcher with a stored session, against the
 * replacement server.
 */
@RunWith(RobolectricTestRunner::class)
class HomeTabTest {
    private lateinit var server: ClinicServer
    private val context get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        AppScreen.installLibraryProviders()
        server = ClinicServer.start()
        // Must follow start, since the app is pointed at this particular server instance.
        server.pointApp(context)
    }

    @After
    fun tearDown() {
        // Undoes setPaused(true) from the unavailable-appointments test. The ShadowChoreographer
        // setting is static, so leaving it paused would carry into every later test in the JVM.
        ShadowChoreographer.setPaused(false)
        server.shutdown()
        // The Koin context is global. Stopping it lets the next test's application start its own.
        stopKoin()
    }

    /**
     * Kept as a controller rather than only the activity, so a test can drive the lifecycle of the
     * screen that openHomeAs opened.
     */
    private lateinit var home: ActivityController<MainActivity>

    private fun openHomeAs(email: String): MainActivity {
        // Signs in on the server's side instead of through the login screen. If no account has
        // this email, !! throws and the test fails.
        val token = synchronized(server.store) { server.store.signIn(server.store.userByEmail(email)!!) }
        // Stored before the launch so MainActivity starts with a session.
        OnCallRequest.saveTokenToKeychain(context, token)
        // setup() runs the activity through create, start and resume.
        home = Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_MAIN)).setup()
        val main = home.get()
        // The tab is attached after launch, not during setup, so this polls until HomeTabFragment
        // fills main_render.
        AppScreen.waitUntil("home tab") {
            main.supportFragmentManager.findFragmentById(R.id.main_render) is HomeTabFragment
        }
        return main
    }

    @Test
    fun seededPatientSeesGreetingAppointmentsAndForms() {
        val main = openHomeAs(ClinicServer.PATIENT_EMAIL)
        AppScreen.waitUntil("forms loaded") {
            // Waits on the forms count text, built from the plural resource for quantity 2 and
            // formatted with 2.
            AppScreen.texts(main).contains(context.resources.getQuantityString(R.plurals.forms_requiring_attention, 2, 2))
        }
        val texts = AppScreen.texts(main)
        // The greeting depends on the time of day, so the regex accepts all three forms followed
        // by the first name.
        assertTrue(texts.toString(), texts.any { it.matches(Regex("Good (morning|afternoon|evening), Pat")) })
        // two upcoming appointments and two forms waiting: each carousel pages through two cards
        assertTrue(texts.toString(), texts.contains("${context.getString(R.string.appointment)} 1 / 2"))
        assertTrue(texts.toString(), texts.contains("${context.getString(R.string.form)} 1 / 2"))
    }

    @Test
    fun appointmentsThatCannotBeLoadedLeaveTheFormsShown() {
        // Only the appointments endpoint fails, while the forms request still succeeds.
        server.makeUnavailable("/api/readonlyappointments/")
        // the appointments keep their loading indicator, whose frames come only as the clock moves, as on a device
        ShadowChoreographer.setPaused(true)
        val main = openHomeAs(ClinicServer.PATIENT_EMAIL)
        AppScreen.waitUntil("forms loaded") {
            AppScreen.texts(main).contains(context.resources.getQuantityString(R.plurals.forms_requiring_attention, 2, 2))
        }
        // closed, the screen stops its indicator, and the frame it asked for runs before frames are unpaused
        home.pause().stop().destroy()
        // The test has no assertion: it passes if closing the screen and settling complete without
        // an exception.
        AppScreen.settle()
    }

    // Help with only a support email configured: "Contact support" opens the email app
    @Test
    fun contactSupportWritesToTheSupportEmail() {
        // Clearing the URL leaves only the organisation's support email for the help screen to
        // use.
        synchronized(server.store) { server.store.organization.supportUrl = null }
        val main = openHomeAs(ClinicServer.PATIENT_EMAIL)
        // The header renders after launch, so this waits for any clickable Compose node before
        // taking the first one.
        AppScreen.waitUntil("help button") { AppScreen.composeNodes(main.window.decorView).any { it.config.contains(SemanticsActions.OnClick) } }
        // the header's first button is help
        AppScreen.composeNodes(main.window.decorView).first { it.config.contains(SemanticsActions.OnClick) }
            .config[SemanticsActions.OnClick].action!!.invoke()
        // Robolectric only records started activities. HelpActivity is built by hand from the
        // recorded Intent.
        val help = Robolectric.buildActivity(HelpActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()

        AppScreen.clickText(help, context.getString(R.string.contact_support))
        // Clicking records an Intent rather than opening an app; its action and mailto data are
        // checked below.
        val email = shadowOf(help).nextStartedActivity
        assertEquals(Intent.ACTION_SENDTO, email.action)
        assertEquals("mailto:support@maple-clinic.test", email.dataString)
    }

    @Test
    fun accountWithoutAppointmentsOrFormsShowsTheEmptyStates() {
        // addPatient returns the new account's email, which openHomeAs then looks up to sign in.
        val main = openHomeAs(server.addPatient("erin.empty@maple-clinic.test", "Empty#2024", "Erin", "Empty"))
        val noAppointments = context.getString(R.string.you_have_no_upcoming_appointments)
        val noForms = context.getString(R.string.no_forms_requiring_attention)
        // Both empty-state texts must be shown at the same time.
        AppScreen.waitUntil("empty states") {
            AppScreen.texts(main).let { it.contains(noAppointments) && it.contains(noForms) }
        }
    }

    @Test
    fun viewAllAppointmentsSelectsTheAppointmentsTab() {
        val main = openHomeAs(ClinicServer.PATIENT_EMAIL)
        val viewAll = context.getString(R.string.view_all_appointments)
        AppScreen.waitUntil("view all shown") { AppScreen.texts(main).contains(viewAll) }

        AppScreen.clickText(main, viewAll)

        // Clicking the link must replace the Home fragment with AppointmentsPagerFragment. The
        // bottom navigation must also move its selection, which is checked next.
        AppScreen.waitUntil("appointments tab") {
            main.supportFragmentManager.findFragmentById(R.id.main_render) is AppointmentsPagerFragment
        }
        assertEquals(R.id.navigation_appointments, main.findViewById<BottomNavigationView>(R.id.navigation).selectedItemId)
    }
}
