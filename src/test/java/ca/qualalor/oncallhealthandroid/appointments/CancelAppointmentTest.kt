/*
 * Robolectric tests for cancelling appointments against the stub clinic server. A patient cancels
 * from the details screen with a reason; a cancel id handed back after login opens the cancel
 * screen once, even after the details are recreated; a provider chooses how much of a recurring
 * series to cancel. Robolectric does not run started activities or deliver their results, so the
 * tests take each Intent with nextStarted, build that activity, and pass results back with
 * receiveResult. Outcomes are checked first in the server's store, under its monitor, and then on
 * screen.
 */
package ca.qualalor.oncallhealthandroid.appointments

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import androidx.appcompat.app.AlertDialog
import ca.qualalor.oncallhealthandroid.AppScreen
import ca.qualalor.oncallhealthandroid.MainActivity
import ca.qualalor.oncallhealthandroid.R
import ca.qualalor.oncallhealthandroid.api.OnCallRequest
import ca.qualalor.oncallhealthandroid.appointments.summary.AppointmentSummaryInfoActivity
import ca.qualalor.oncallhealthandroid.compose.cancelappointment.CancelAppointmentActivity
import ca.qualalor.stubs.server.AppointmentRec
import ca.qualalor.stubs.server.ClinicServer
import ca.qualalor.stubs.server.pointApp
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.util.Date

/**
 * Cancelling (issue 8): a patient cancels from the details with a reason; a provider cancelling a
 * recurring appointment chooses which of the series to cancel.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h2400dp")
class CancelAppointmentTest {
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
    fun cancelWithAReasonCancelsOnTheServerAndLeavesUpcoming() {
        // Same route to the details screen as in the details test; the cancel button is waited for
        // because the details load after setup.
        val main = screen.openAs(ClinicServer.PATIENT_EMAIL)
        screen.waitForText(main, "Annual check-up")
        screen.clickInComposeCard(main, "Annual check-up", context.getString(R.string.view_all_details))
        val detailsIntent = screen.nextStarted(main, AppointmentSummaryInfoActivity::class.java)
        val details = Robolectric.buildActivity(AppointmentSummaryInfoActivity::class.java, detailsIntent).setup().get()
        screen.waitForText(details, context.getString(R.string.cancel_appointment))

        AppScreen.clickText(details, context.getString(R.string.cancel_appointment))
        val cancelIntent = screen.nextStarted(details, CancelAppointmentActivity::class.java)
        val cancel = Robolectric.buildActivity(CancelAppointmentActivity::class.java, cancelIntent).setup().get()
        // The reasons can appear after setup, so the test waits for one; settle lets the selection
        // take effect before confirming.
        screen.waitForText(cancel, context.getString(R.string.cancellation_reason_scheduling_conflict))
        AppScreen.clickText(cancel, context.getString(R.string.cancellation_reason_scheduling_conflict))
        AppScreen.settle()
        AppScreen.clickText(cancel, context.getString(R.string.confirm_cancellation))

        // Finishing with RESULT_OK is how the cancel screen reports success.
        AppScreen.waitUntil("cancel screen finished") { cancel.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(cancel).resultCode)
        val appointment = synchronized(server.store) { server.store.appointments.first { it.title == "Annual check-up" } }
        // The stored reason is the displayed text of the chosen option, read from the last
        // recorded cancellation.
        assertEquals("PATIENT_CANCELLED", appointment.status)
        assertEquals(
            context.getString(R.string.cancellation_reason_scheduling_conflict),
            synchronized(server.store) { server.store.cancellations.last().reason }
        )

        // the results go back: the details close as "cancelled", and the list reloads without it
        shadowOf(details).receiveResult(cancelIntent, Activity.RESULT_OK, null)
        // Given RESULT_OK, the details finish with RESULT_APPOINTMENT_CANCELLED, and that code is
        // then handed to MainActivity, which must drop the appointment from the list.
        AppScreen.waitUntil("details finished") { details.isFinishing }
        assertEquals(AppointmentSummaryInfoActivity.RESULT_APPOINTMENT_CANCELLED, shadowOf(details).resultCode)
        shadowOf(main).receiveResult(detailsIntent, AppointmentSummaryInfoActivity.RESULT_APPOINTMENT_CANCELLED, null)
        AppScreen.waitUntil("list reloaded") {
            AppScreen.texts(main).let { it.contains("Follow-up video visit") && !it.contains("Annual check-up") }
        }
    }

    // A secure link that cancels an appointment: signed in, the app opens its cancel screen, once
    @Test
    fun cancelLinkOpensTheCancelScreenOnce() {
        // The id is read before any UI starts, to be handed back as if it came with the login
        // result.
        val id = synchronized(server.store) { server.store.appointments.first { it.title == "Annual check-up" }.id }
        // MainActivity is built directly here rather than through openAs, so the library content
        // providers are installed first.
        AppScreen.installLibraryProviders()
        // No token is stored yet, so MainActivity starts a login activity for a result.
        val main = Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_MAIN)).setup().get()
        AppScreen.waitUntil("LoginActivity started") { shadowOf(main).peekNextStartedActivityForResult() != null }
        val login = shadowOf(main).nextStartedActivityForResult.intent
        // Saving the token only now stands for a finished login, and the result (code 14) carries
        // the id as CANCEL_APPOINTMENT_ID.
        val token = synchronized(server.store) { server.store.signIn(server.store.userByEmail(ClinicServer.PATIENT_EMAIL)!!) }
        OnCallRequest.saveTokenToKeychain(context, token)
        shadowOf(main).receiveResult(login, 14, Intent().putExtra("CANCEL_APPOINTMENT_ID", id))
        AppScreen.waitUntil("patient tabs") { main.findViewById<BottomNavigationView>(R.id.navigation).menu.findItem(R.id.navigation_appointments) != null }
        // Drains every activity started so far, so nextStarted below only sees what follows the
        // tab switch.
        while (shadowOf(main).nextStartedActivity != null) Unit

        main.findViewById<BottomNavigationView>(R.id.navigation).selectedItemId = R.id.navigation_appointments
        val detailsIntent = screen.nextStarted(main, AppointmentSummaryInfoActivity::class.java)
        val details = Robolectric.buildActivity(AppointmentSummaryInfoActivity::class.java, detailsIntent).setup()
        // The details start the cancel screen by themselves; nextStarted takes that first intent
        // off the queue.
        screen.nextStarted(details.get(), CancelAppointmentActivity::class.java)

        // the screen turns: the details come back without opening the cancel screen again
        details.recreate()
        AppScreen.settle()
        // The first cancel intent is already taken, so any intent still queued would be a second
        // start.
        assertNull(shadowOf(details.get()).nextStartedActivity)
    }

    @Test
    fun cancellingARecurringAppointmentOffersTheThreeScopes() {
        // Created in this order, which is also the order they are listed in recurrences and in
        // appointments.
        val titles = listOf("Weekly therapy 1", "Weekly therapy 2", "Weekly therapy 3")
        synchronized(server.store) {
            val store = server.store
            // Copies the division and provider fields from a seeded appointment, with only its
            // first participant.
            val template = store.appointments.first { it.title == "Lab results review" }
            val recurrence = store.newId()
            // The store maps the recurrence id to the series' appointment ids in order. Dates fall
            // (i + 1) weeks ahead: for i = 0, 1 × 7 × 24 × 3,600,000 ms = 604,800,000 ms, seven
            // days.
            store.recurrences[recurrence] = titles.mapIndexed { i, title ->
                val id = store.newId()
                AppointmentRec(
                    id, "${server.url}/api/v1/appointments/$id/", "video", mutableListOf(template.participants[0]),
                    Date(System.currentTimeMillis() + (i + 1) * 7 * 24 * 3_600_000L), 30, title, "INCOMPLETE", false,
                    template.division, template.provider, template.providerName, recurrenceId = recurrence
                ).also { store.appointments += it }.id
            }.toMutableList()
        }
        val main = screen.openAs(ClinicServer.PROVIDER_EMAIL)
        // Narrows the provider's list to the series, so its cards can be found on screen.
        main.broadcastSearchTextFromTabFragment("", "Weekly therapy")

        // the middle one of the series: this one, this and the one after it, or all three
        screen.providerCard(main, "Weekly therapy 2").binding.secondaryButton.performClick()

        // The scope dialog opens after the click, so the latest dialog is polled until it shows.
        AppScreen.waitUntil("scope dialog") { ShadowDialog.getLatestDialog()?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // Read in adapter order. For the middle of three, "this and following" is counted as 1 and
        // "all upcoming" as 3.
        val options = (0 until dialog.listView.adapter.count).map { dialog.listView.adapter.getItem(it).toString() }
        assertEquals(
            listOf(
                context.getString(R.string.this_appointment_only),
                context.resources.getQuantityString(R.plurals.this_and_following_appointment, 1, 1),
                context.resources.getQuantityString(R.plurals.all_upcoming_appointments, 3, 3)
            ),
            options
        )

        // "this and the following" cancels the second and the third
        dialog.listView.performItemClick(dialog.listView, 1, 1)
        // Item 1 was picked just before, and the positive button sends the cancellation.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        AppScreen.waitUntil("series cancelled") {
            synchronized(server.store) {
                // Filtering keeps the store's order, which is the series order, so the first stays
                // INCOMPLETE and the next two are cancelled by the provider.
                server.store.appointments.filter { it.title in titles }.map { it.status } ==
                    listOf("INCOMPLETE", "PROVIDER_CANCELLED", "PROVIDER_CANCELLED")
            }
        }
        // The cancelled card leaves the reloaded list while the first of the series stays.
        AppScreen.waitUntil("list reloaded") { !AppScreen.texts(main).contains("Weekly therapy 2") }
        assertTrue(AppScreen.texts(main).contains("Weekly therapy 1"))
    }
}
