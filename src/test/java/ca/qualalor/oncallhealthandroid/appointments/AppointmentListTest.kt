package ca.qualalor.oncallhealthandroid.appointments

import ca.qualalor.oncallhealthandroid.AppScreen
import ca.qualalor.oncallhealthandroid.R
import ca.qualalor.stubs.server.ClinicServer
import ca.qualalor.stubs.server.pointApp
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * The Appointments tab (issue 8): each tab lists its appointments from the server, and the search
 * narrows the list.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h2400dp")
class AppointmentListTest {
    private lateinit var server: ClinicServer
    private lateinit var screen: AppointmentsScreen
    private val context get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        server = ClinicServer.start()
        server.pointApp(context)
        screen = AppointmentsScreen(server)
    }

    @After
    fun tearDown() {
        server.shutdown()
        stopKoin()
    }

    @Test
    fun upcomingListsTheSeededAppointmentsAndSearchNarrowsThem() {
        val main = screen.openAs(ClinicServer.PATIENT_EMAIL)
        screen.waitForText(main, "Follow-up video visit")
        screen.waitForText(main, "Annual check-up")
        assertFalse(AppScreen.texts(main).contains("Initial consultation"))
        // opened without a cancel link, the tab looks up no appointment to cancel
        AppScreen.settle()
        assertFalse(server.takeRequestedPaths().any { it.startsWith("/api/v1/appointments/0/") })

        // the pager hands the search text to the activity, which broadcasts it to the tabs
        main.broadcastSearchTextFromTabFragment("", "annual")

        AppScreen.waitUntil("search applied") {
            AppScreen.texts(main).let { it.contains("Annual check-up") && !it.contains("Follow-up video visit") }
        }
    }

    @Test
    fun pastListsOnlyPastAppointments() {
        val main = screen.openAs(ClinicServer.PATIENT_EMAIL)
        screen.waitForText(main, context.getString(R.string.past))
        screen.showPage(main, 3)

        screen.waitForText(main, "Initial consultation")
        // the past appointment is in no other tab: Upcoming lists only future ones
        screen.showPage(main, 0)
        screen.waitForText(main, "Annual check-up")
        assertFalse(AppScreen.texts(main).contains("Initial consultation"))
    }
}
