/*
 * Drives the patient's path from the appointments list into the details activity and on to the
 * video session activity. Each next activity is built by hand from the intent the previous one
 * started. openDetails and openSession chain those steps. Each test then works the session's
 * controls, permission answers or process lifecycle, and checks the stub store's record of video
 * sessions and the result the session leaves. setUp grants camera and microphone by default, and a
 * test that needs them refused denies them again before opening the session.
 */
package ca.qualalor.oncallhealthandroid.appointments

import android.Manifest
import android.content.pm.PackageManager
import android.view.View
import android.widget.ImageView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import ca.qualalor.oncallhealthandroid.AppScreen
import ca.qualalor.oncallhealthandroid.R
import ca.qualalor.oncallhealthandroid.appointments.summary.AppointmentSummaryInfoActivity
import ca.qualalor.stubs.server.AppointmentRec
import ca.qualalor.stubs.server.ClinicServer
import ca.qualalor.stubs.server.pointApp
import ca.qualalor.stubs.server.DivisionRec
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
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.util.Date

/**
 * Joining a video appointment (issue 9): from its details to the video session, which connects,
 * mutes and hangs up; a division without a video provider cannot be joined.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h2400dp")
class VideoJoinTest {
    private lateinit var server: ClinicServer
    private lateinit var screen: AppointmentsScreen
    private val context get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        server = ClinicServer.start()
        server.pointApp(context)
        screen = AppointmentsScreen(server)
        // Granted here so the session can connect without a prompt;
        // deniedCameraAndMicrophoneLeaveTheSession overrides this, since setUp runs before it.
        shadowOf(context).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
    }

    @After
    fun tearDown() {
        server.shutdown()
        stopKoin()
    }

    private fun openDetails(title: String): AppointmentSummaryInfoActivity {
        val main = screen.openAs(ClinicServer.PATIENT_EMAIL)
        screen.waitForText(main, title)
        screen.clickInComposeCard(main, title, context.getString(R.string.view_all_details))
        // Under Robolectric a started activity is only recorded, so the captured intent is
        // replayed into a new controller, and setup() takes it through create, start and resume.
        return Robolectric.buildActivity(
            AppointmentSummaryInfoActivity::class.java, screen.nextStarted(main, AppointmentSummaryInfoActivity::class.java)
        ).setup().get()
    }

    private fun openSession(): ActivityController<MibevoSessionActivity> {
        val details = openDetails("Follow-up video visit")
        screen.waitForText(details, context.getString(R.string.join_session))

        AppScreen.clickText(details, context.getString(R.string.join_session))
        val sessionIntent = screen.nextStarted(details, MibevoSessionActivity::class.java)
        return Robolectric.buildActivity(MibevoSessionActivity::class.java, sessionIntent).setup()
    }

    @Test
    fun joinFromDetailsConnectsMutesAndHangsUp() {
        val session = openSession().get()

        // connected: the loading toast is gone
        AppScreen.settle()
        AppScreen.waitUntil("connected") { session.findViewById<View>(R.id.loading_toast).visibility == View.GONE }
        val appointmentId = synchronized(server.store) { server.store.appointments.first { it.title == "Follow-up video visit" }.id }
        val patientId = synchronized(server.store) { server.store.userByEmail(ClinicServer.PATIENT_EMAIL)!!.id }
        // Connecting registers the pair (appointment id, patient id) in the store's videoSessions,
        // so both ids are looked up first, by title and by email.
        assertTrue(synchronized(server.store) { server.store.videoSessions.contains(appointmentId to patientId) })

        session.findViewById<View>(R.id.mute).performClick()
        assertEquals("Un-mute", session.findViewById<ImageView>(R.id.mic_icon).contentDescription)

        session.findViewById<View>(R.id.disconnect).performClick()
        // Disconnect finishes the activity, and its result must be RESULT_OK, the same result a
        // refused permission leaves in the next test.
        AppScreen.waitUntil("hung up") { session.isFinishing }
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(session).resultCode)
    }

    @Test
    fun deniedCameraAndMicrophoneLeaveTheSession() {
        shadowOf(context).denyPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
        val session = openSession().get()
        val request = shadowOf(session).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO), request.requestedPermissions.toList())

        // Robolectric records the permission request without answering it, so the test calls the
        // callback itself with the same request code and both permissions denied.
        session.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            intArrayOf(PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED))
        AppScreen.waitUntil("session left") { session.isFinishing }
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(session).resultCode)
    }

    // The app goes to the background and back during a session; a closed session no longer follows the app
    @Test
    fun cameraTurnedOffStaysOffAcrossTheBackgroundAndAClosedSessionLetsGoOfTheApp() {
        // The process lifecycle is driven by hand through its LifecycleRegistry. Moving it to
        // STARTED first puts the app in the foreground. The observer count is taken before the
        // session exists, so any observer the session adds must be gone after it is destroyed.
        val app = ProcessLifecycleOwner.get().lifecycle as LifecycleRegistry
        app.handleLifecycleEvent(Lifecycle.Event.ON_START)
        val observers = app.observerCount
        val controller = openSession()
        val session = controller.get()
        AppScreen.waitUntil("connected") { session.findViewById<View>(R.id.loading_toast).visibility == View.GONE }

        session.findViewById<View>(R.id.video_cam).performClick()
        val camera = session.findViewById<ImageView>(R.id.video_cam_icon)
        assertEquals("Turn on camera", camera.contentDescription)
        // A trip to the background and back must not turn the camera on again.
        app.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
        app.handleLifecycleEvent(Lifecycle.Event.ON_START)
        assertEquals("Turn on camera", camera.contentDescription)

        session.findViewById<View>(R.id.disconnect).performClick()
        AppScreen.waitUntil("hung up") { session.isFinishing }
        // The controller takes the activity through pause, stop and destroy, which a finishing
        // activity does not reach on its own here.
        controller.pause().stop().destroy()
        assertEquals(observers, app.observerCount)
        // Returns the process lifecycle to stopped, undoing the ON_START above.
        app.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
    }

    @Test
    fun divisionWithoutVideoProviderIsUnsupported() {
        synchronized(server.store) {
            val store = server.store
            // Division 13 is added with its last two fields null. A new appointment copies the
            // first participant, provider and provider name of the seeded video visit but points
            // at that division. It starts 2 * 60,000 ms = 120,000 ms, two minutes, from now.
            val noVideo = DivisionRec(13, "Front desk", "Maple Clinic", null, null).also { store.divisions += it }
            val template = store.appointments.first { it.title == "Follow-up video visit" }
            val id = store.newId()
            store.appointments += AppointmentRec(
                id, "${server.url}/api/v1/appointments/$id/", "video", mutableListOf(template.participants[0]),
                Date(System.currentTimeMillis() + 2 * 60_000L), 30, "Front desk check-in", "INCOMPLETE", false,
                noVideo, template.provider, template.providerName
            )
        }
        val details = openDetails("Front desk check-in")
        screen.waitForText(details, context.getString(R.string.join_session))

        AppScreen.clickText(details, context.getString(R.string.join_session))

        // The join button is still offered, but tapping it must lead to the unsupported message on
        // the details screen.
        screen.waitForText(details, context.getString(R.string.unsupported_appointment))
    }
}
