/*
 * Robolectric tests that start a stub clinic server, point the app at it and drive the patient's
 * Appointments tab through AppointmentsScreen. They check the details screen's info rows and the
 * per-participant visibility of a file attached to an appointment. Each test seeds the server's
 * in-memory store while holding the store's monitor, and only then opens the UI. Robolectric only
 * records the activities the app starts, so the tests take each started Intent with nextStarted
 * and build that activity themselves. setUp and tearDown give every test a fresh server and a
 * stopped Koin context, so no state carries over between tests.
 */
package ca.qualalor.oncallhealthandroid.appointments

import android.view.View
import android.widget.CompoundButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ca.qualalor.oncallhealthandroid.AppScreen
import ca.qualalor.oncallhealthandroid.R
import ca.qualalor.oncallhealthandroid.appointments.summary.AppointmentSummaryInfoActivity
import ca.qualalor.oncallhealthandroid.attachments.AttachmentsPager
import ca.qualalor.oncallhealthandroid.attachments.AttachmentsPagerFragmentWrapper
import ca.qualalor.oncallhealthandroid.files.FilesTabFragment
import ca.qualalor.stubs.server.ClinicServer
import ca.qualalor.stubs.server.ParticipantRec
import ca.qualalor.stubs.server.pointApp
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
    /**
     * Started fresh in setUp and shut down in tearDown, so each test sees only the seeded data
     * plus what it adds itself.
     */
    private lateinit var server: ClinicServer
    private lateinit var screen: AppointmentsScreen
    /**
     * A getter rather than a stored value, so each use asks Robolectric for the current test's
     * application.
     */
    private val context get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        server = ClinicServer.start()
        // Done before any activity is built, so the app set up afterwards sends its requests to
        // this server.
        server.pointApp(context)
        screen = AppointmentsScreen(server)
    }

    @After
    fun tearDown() {
        server.shutdown()
        // Clears the global Koin context, so the next test's application can start a fresh one.
        stopKoin()
    }

    @Test
    fun detailsShowTheInfoRows() {
        // Waiting for a seeded title is needed because the list arrives from the server after the
        // activity is set up.
        val main = screen.openAs(ClinicServer.PATIENT_EMAIL)
        screen.waitForText(main, "Annual check-up")

        screen.clickInComposeCard(main, "Annual check-up", context.getString(R.string.view_all_details))
        // The click only queues a started Intent; nextStarted takes it, and setup() takes the
        // activity through create, start and resume.
        val details = Robolectric.buildActivity(
            AppointmentSummaryInfoActivity::class.java, screen.nextStarted(main, AppointmentSummaryInfoActivity::class.java)
        ).setup().get()
        AppScreen.settle()

        val texts = AppScreen.texts(details)
        // The fee is read from the seeded store instead of being hard-coded. A fee of 120.0 would
        // be expected as "$120.00".
        val fee = synchronized(server.store) { server.store.appointments.first { it.title == "Annual check-up" }.fee }
        // Alternating labels and values, followed by the cancel button. Each string is only
        // checked to appear somewhere in the screen's texts, not beside its label or in order.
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

    /**
     * Opens the documents of "Annual check-up", switches to the Files tab and waits for the seeded
     * file. It then finds the FilesTabFragment inside the pager's child fragments, and single()
     * fails the test if there are none or several.
     */
    private fun openFiles(): FilesTabFragment {
        val main = screen.openAs(ClinicServer.PATIENT_EMAIL)
        screen.waitForText(main, "Annual check-up")
        screen.clickInComposeCard(main, "Annual check-up", context.getString(R.string.document_plural))
        val documents = Robolectric.buildActivity(AttachmentsPagerFragmentWrapper::class.java,
            screen.nextStarted(main, AttachmentsPagerFragmentWrapper::class.java)).setup().get()
        AppScreen.clickText(documents, context.getString(R.string.files))
        screen.waitForText(documents, "Symptom notes.pdf")
        return documents.supportFragmentManager.fragments.filterIsInstance<AttachmentsPager>().single().childFragmentManager.fragments.filterIsInstance<FilesTabFragment>().single()
    }

    // A long list of participants: toggle rows scrolled out of sight and back keep each one's choice
    @Test
    fun participantChoicesSurviveScrollingTheirRows() {
        // Adds 40 guests with user ids 9001 to 9040 to the appointment and to the file's
        // accessibleTo, and returns those ids in order.
        val guests = synchronized(server.store) {
            val s = server.store
            val a = s.appointments.first { it.title == "Annual check-up" }
            // The upload bytes are stored under the name that createAttachment is given as the
            // file's stored name.
            s.uploads["notes.pdf"] = "%PDF-1.4\n".toByteArray()
            val file = s.createAttachment(s.userByEmail(ClinicServer.PATIENT_EMAIL)!!, "Symptom notes.pdf", "notes.pdf", appointment = a.id)
            (1..40).map { i ->
                val userId = 9000 + i
                // "%02d" makes the last names "01" to "40", so toggleOf can find a row by the
                // title "Guest 01".
                a.participants += ParticipantRec(s.newId(), "${server.url}/api/appointmentparticipants/0/", userId, "guest$i@example.test", "Guest", "%02d".format(i))
                file.accessibleTo += userId
                userId
            }
        }
        val files = openFiles()
        AppScreen.settle()
        // Tapping the first row of the files list opens the options sheet tagged "file_options".
        files.requireView().findViewById<RecyclerView>(R.id.documents_list).getChildAt(0).performClick()
        AppScreen.settle()
        val sheet = files.childFragmentManager.findFragmentByTag("file_options") as BottomSheetDialogFragment
        val rows = sheet.requireView().findViewById<RecyclerView>(R.id.menu_list)
        // Looks only at rows attached to the RecyclerView right now, so the name must be on
        // screen; first throws when it is not.
        fun toggleOf(name: String) = (0 until rows.childCount).map { rows.getChildAt(it) }
            .first { it.findViewById<TextView?>(R.id.title)?.text == name }.findViewById<CompoundButton>(R.id.toggle)

        // The toggle starts checked because guest 1 is in accessibleTo, so the click clears it.
        toggleOf("Guest 01").performClick()
        // Scrolling to the end and back makes the RecyclerView recycle Guest 01's row and bind it
        // again, so the check below reads the rebound view.
        rows.scrollToPosition(rows.adapter!!.itemCount - 1)
        AppScreen.settle()
        rows.scrollToPosition(0)
        AppScreen.settle()
        assertFalse(toggleOf("Guest 01").isChecked)

        // Cancelling the dialog sends the change, and the wait holds until the server's
        // accessibleTo has shrunk to 40 entries.
        sheet.dialog!!.cancel()
        AppScreen.waitUntil("visibility saved") {
            synchronized(server.store) { server.store.attachments.first { it.displayName == "Symptom notes.pdf" }.accessibleTo.size == 40 }
        }
        // Only guest ids are compared, in order: all guests but the first, 9002 to 9040. This
        // shows that no other guest's choice was lost while scrolling.
        assertEquals(guests.drop(1), synchronized(server.store) {
            server.store.attachments.first { it.displayName == "Symptom notes.pdf" }.accessibleTo.filter { it in guests }
        })
    }

    @Test
    fun participantVisibilityOfAFileIsSavedAndShownAgain() {
        // the patient's own file on "Annual check-up", which Sam also attends
        val samId = synchronized(server.store) {
            val s = server.store
            val a = s.appointments.first { it.title == "Annual check-up" }
            val sam = s.userByEmail(ClinicServer.SMS_USER_EMAIL)!!
            a.participants += ParticipantRec(s.newId(), "${server.url}/api/appointmentparticipants/0/", sam.id, sam.email, sam.firstName, sam.lastName)
            s.uploads["notes.pdf"] = "%PDF-1.4\n".toByteArray()
            s.createAttachment(s.userByEmail(ClinicServer.PATIENT_EMAIL)!!, "Symptom notes.pdf", "notes.pdf", appointment = a.id).accessibleTo += sam.id
            sam.id
        }
        val files = openFiles()
        val list = files.requireView().findViewById<RecyclerView>(R.id.documents_list)

        /** Taps the file and reads the sheet's toggles by participant name. */
        fun openSheet(): Pair<BottomSheetDialogFragment, Map<String, CompoundButton>> {
            AppScreen.settle()
            list.getChildAt(0).performClick()
            AppScreen.settle()
            val sheet = files.childFragmentManager.findFragmentByTag("file_options") as BottomSheetDialogFragment
            val rows = sheet.requireView().findViewById<RecyclerView>(R.id.menu_list)
            // Only rows that carry a toggle are kept, keyed by their title text.
            return sheet to (0 until rows.childCount).map { rows.getChildAt(it) }.filter { it.findViewById<View?>(R.id.toggle) != null }
                .associate { it.findViewById<TextView>(R.id.title).text.toString() to it.findViewById<CompoundButton>(R.id.toggle) }
        }
        val (sheet, toggles) = openSheet()
        // The owning patient appears as a checked participant too.
        assertEquals(mapOf("Pat Patient" to true, "Sam Sms" to true), toggles.mapValues { it.value.isChecked })
        toggles.getValue("Sam Sms").performClick()
        // Holds the current adapter; the reload is detected by the list getting a different
        // adapter instance, compared by identity.
        val shown = list.adapter
        sheet.dialog!!.cancel()   // a tap outside the sheet saves it
        AppScreen.waitUntil("files reloaded") { list.adapter !== shown }
        // Sam's id must be gone from the file's accessibleTo in the server's store.
        assertTrue(synchronized(server.store) { server.store.attachments.first { it.displayName == "Symptom notes.pdf" }.accessibleTo.none { it == samId } })
        // The sheet opened after the reload must show the saved choice.
        assertEquals(mapOf("Pat Patient" to true, "Sam Sms" to false), openSheet().second.mapValues { it.value.isChecked })
    }
}
