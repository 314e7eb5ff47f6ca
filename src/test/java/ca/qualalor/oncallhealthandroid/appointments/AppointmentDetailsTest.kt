package ca.qualalor.oncallhealthandroid.appointments

import ca.qualalor.oncallhealthandroid.AppScreen
import ca.qualalor.oncallhealthandroid.R
import ca.qualalor.oncallhealthandroid.appointments.summary.AppointmentSummaryInfoActivity
import ca.qualalor.stubs.server.ClinicServer
import ca.qualalor.stubs.server.pointApp
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * The appointment details (issue 8): the card's "View all details" opens them with their info rows.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h2400dp")
class AppointmentDetailsTest {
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
    fun detailsShowTheInfoRows() {
        val main = screen.openAs(ClinicServer.PATIENT_EMAIL)
        screen.waitForText(main, "Annual check-up")

        screen.clickInComposeCard(main, "Annual check-up", context.getString(R.string.view_all_details))
        val details = Robolectric.buildActivity(
            AppointmentSummaryInfoActivity::class.java, screen.nextStarted(main, AppointmentSummaryInfoActivity::class.java)
        ).setup().get()
        AppScreen.settle()

        val texts = AppScreen.texts(details)
        val fee = synchronized(server.store) { server.store.appointments.first { it.title == "Annual check-up" }.fee }
        listOf(
            context.getString(R.string.appointment_title), "Annual check-up",
            context.getString(R.string.provider), "Dana Provider",
            context.getString(R.string.duration), context.resources.getQuantityString(R.plurals.minutes, 45, 45),
            context.getString(R.string.location), context.getString(R.string.appointment_type_video),
            context.getString(R.string.fee), String.format("$%.2f", fee),
            context.getString(R.string.division_no_colon), "Virtual care",
            context.getString(R.string.frequency), context.getString(R.string.one_time_appointment),
            context.getString(R.string.cancel_appointment)
        ).forEach { assertTrue("$it in $texts", texts.contains(it)) }
    }
}
