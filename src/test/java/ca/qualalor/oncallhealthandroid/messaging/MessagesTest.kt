/*
 * Exercises the Messages tab and the thread screen against a ClinicServer started for each test.
 * openMessagesAs signs a user in on the server's store, saves the session token and launches
 * MainActivity. It then waits for the messages item in the bottom navigation, selects it and waits
 * for MessagesTabFragment. threadRows reads the visible thread rows. Tests change server.store
 * under its lock, before launch or while the screen runs, and poll until the list, the badge or
 * the thread screen reflects the change. Robolectric only records the activities the app starts,
 * so tests build the next activity from the recorded Intent and hand results back with
 * receiveResult.
 */
package ca.qualalor.oncallhealthandroid.messaging

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.recyclerview.widget.RecyclerView
import ca.qualalor.oncallhealthandroid.AppScreen
import ca.qualalor.oncallhealthandroid.MainActivity
import ca.qualalor.oncallhealthandroid.R
import ca.qualalor.oncallhealthandroid.api.OnCallRequest
import ca.qualalor.oncallhealthandroid.api.websocket.WebSocketService
import ca.qualalor.oncallhealthandroid.appointments.CreateOrEditAppointmentActivity
import ca.qualalor.stubs.server.ClinicServer
import ca.qualalor.stubs.server.MessageRec
import ca.qualalor.stubs.server.pointApp
import ca.qualalor.stubs.server.ThreadRec
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.squareup.picasso.PicassoProvider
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
import java.util.Date

/**
 * The Messages tab and the thread screen (issue 10), from the launcher with a stored session,
 * against the replacement server.
 */
@RunWith(RobolectricTestRunner::class)
class MessagesTest {
    private lateinit var server: ClinicServer
    private val context get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        server = ClinicServer.start()
        server.pointApp(context)
        // Picasso (the organisation logos) needs its provider at start
        Robolectric.setupContentProvider(PicassoProvider::class.java, "${context.packageName}.com.squareup.picasso")
        // the socket is held in a static of WebSocketService, which outlives an earlier test's server in this JVM
        WebSocketService::class.java.getDeclaredField("webSocket").apply { isAccessible = true }.set(null, null)
    }

    @After
    fun tearDown() {
        // The server is stopped before Koin, matching the order used in the other test classes.
        server.shutdown()
        stopKoin()
    }

    /**
     * Reads the seeded patient's id under the store's lock. Throws if that account is missing.
     */
    private fun patientId() = synchronized(server.store) { server.store.userByEmail(ClinicServer.PATIENT_EMAIL)!!.id }

    private fun openMessagesAs(email: String = ClinicServer.PATIENT_EMAIL): MainActivity {
        // Signs the chosen account in on the server instead of through the login screen.
        val token = synchronized(server.store) { server.store.signIn(server.store.userByEmail(email)!!) }
        OnCallRequest.saveTokenToKeychain(context, token)
        val main = Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_MAIN)).setup().get()
        // The messages item can be selected only once the menu contains it, so this polls for it
        // first.
        AppScreen.waitUntil("main tabs") { main.findViewById<BottomNavigationView>(R.id.navigation).menu.findItem(R.id.navigation_messages) != null }
        // Setting selectedItemId acts like a tap on the item, so the app switches the fragment in
        // main_render.
        main.findViewById<BottomNavigationView>(R.id.navigation).selectedItemId = R.id.navigation_messages
        AppScreen.waitUntil("messages tab") {
            main.supportFragmentManager.findFragmentById(R.id.main_render) is MessagesTabFragment
        }
        return main
    }

    private fun threadRows(main: MainActivity): List<View> {
        val list = main.findViewById<RecyclerView>(R.id.rv_messages)
        // Only attached children are returned, so rows scrolled off screen are missing. Children
        // without a name view, such as the loading row, are dropped.
        return (0 until list.childCount).map { list.getChildAt(it) }.filter { it.findViewById<View>(R.id.name) != null }
    }

    @Test
    fun seededPatientSeesTwoThreadsWithUnreadCounts() {
        val main = openMessagesAs()
        AppScreen.waitUntil("two threads") { threadRows(main).size == 2 }

        val texts = AppScreen.texts(main)
        assertTrue(texts.toString(), texts.contains("Dana Provider"))
        assertTrue(texts.toString(), texts.contains("Lee Second"))
        // A row's preview is the sender's name, a colon and the last message.
        assertTrue(texts.toString(), texts.contains("Lee Second: Remember to fast for 12 hours before the test."))
        // both threads have unread messages: each row shows its unread dot, and the tab shows the badge
        threadRows(main).forEach { assertEquals(View.VISIBLE, it.findViewById<View>(R.id.unread).visibility) }
        // The badge is set after the unread counts arrive, so it is polled separately from the
        // rows.
        AppScreen.waitUntil("badge") {
            main.findViewById<BottomNavigationView>(R.id.navigation).getBadge(R.id.navigation_messages)?.isVisible == true
        }
    }

    // 40 threads, two pages: scrolling to the end of the first loads the second in its place
    @Test
    fun scrollingToTheEndLoadsTheSecondPage() {
        // 38 copies plus the 2 seeded threads give the 40 threads.
        synchronized(server.store) {
            val s = server.store
            val first = s.threads.first()
            (1..38).forEach { i ->
                s.threads += ThreadRec(s.newId(), first.userIds, first.appointmentId).apply {
                    // The timestamp is four days ago minus i minutes, so a higher i is older: Note
                    // 1 is the newest copy and Note 38 the oldest.
                    messages += MessageRec(s.newId(), id, first.userIds[0], "Note $i", Date(System.currentTimeMillis() - 4 * 86_400_000L - i * 60_000L))
                }
            }
        }
        val main = openMessagesAs()
        val list = main.findViewById<RecyclerView>(R.id.rv_messages)
        // 21 items is a first page of 20 threads plus the loading row. The rows check makes sure
        // the list has laid out.
        AppScreen.waitUntil("first page and its loading row") { list.adapter?.itemCount == 21 && threadRows(main).isNotEmpty() }

        // Position 20 is the loading row. Bringing it on screen is what asks for the next page.
        list.scrollToPosition(20)
        // The count reaches 40 when the second 20 threads replace the loading row.
        AppScreen.waitUntil("second page") { list.adapter?.itemCount == 40 }
        // Scrolled again because the list changed under the first scroll; position 20 has to be on
        // screen to get its holder.
        list.scrollToPosition(20)
        AppScreen.settle()
        // findViewHolderForAdapterPosition returns null for a position that is not laid out, and
        // !! turns that into a failure.
        val row = list.findViewHolderForAdapterPosition(20)!!.itemView
        // With the newest first, the seeded threads take positions 0 and 1 and Note i lands at i +
        // 1, so position 20 holds Note 19.
        assertTrue(row.findViewById<TextView?>(R.id.last_message)?.text?.endsWith(": Note 19") == true)
    }

    @Test
    fun openThreadAndSendHello() {
        val main = openMessagesAs()
        AppScreen.waitUntil("two threads") { threadRows(main).size == 2 }
        // The row is picked by the name shown rather than by its position.
        val row = threadRows(main).first { it.findViewById<android.widget.TextView>(R.id.name).text == "Dana Provider" }
        row.performClick()

        // The click only records the Intent, which must name the thread wrapper activity.
        val started = shadowOf(main).nextStartedActivity
        assertEquals(MessageThreadFragmentWrapper::class.java.name, started.component?.className)
        val thread = Robolectric.buildActivity(MessageThreadFragmentWrapper::class.java, started).setup().get()
        AppScreen.waitUntil("messages of the thread") {
            AppScreen.texts(thread).contains("Please also book a follow-up in two weeks.")
        }
        // Finds the opened thread on the server by the text of one of its messages, so its
        // server-side state can be checked.
        val threadId = synchronized(server.store) { server.store.threads.first { it.messages.any { m -> m.text.startsWith("Please also book") } }.id }
        AppScreen.waitUntil("thread marked read") {
            // Polls until the patient's unread count for this thread on the server drops to 0
            // after the thread is opened.
            synchronized(server.store) { server.store.threads.first { it.id == threadId }.unread[patientId()] } == 0
        }

        thread.findViewById<EditText>(R.id.message_thread_input).setText("Hello")
        // Send is pressed with Hello in the input field.
        thread.findViewById<View>(R.id.message_thread_send).performClick()

        // the field is cleared once the server has the message; "Hello" is then a row of the thread
        AppScreen.waitUntil("Hello shown in the thread") {
            thread.findViewById<EditText>(R.id.message_thread_input).text.isEmpty() && AppScreen.texts(thread).contains("Hello")
        }
        // The last stored message in the thread must be the one just sent, with the patient as its
        // author.
        val last = synchronized(server.store) { server.store.threads.first { it.id == threadId }.messages.last() }
        assertEquals("Hello", last.text)
        assertEquals(patientId(), last.userId)
    }

    @Test
    fun socketMessageFromAnotherUserUpdatesTheListAndRaisesTheBadge() {
        // everything read: the tab hides its badge after loading
        synchronized(server.store) { server.store.threads.forEach { it.unread[patientId()] = 0 } }
        val main = openMessagesAs()
        val navigation = main.findViewById<BottomNavigationView>(R.id.navigation)
        AppScreen.waitUntil("two threads, no unread") {
            // Each row's unread dot must be GONE, not merely invisible.
            threadRows(main).size == 2 && threadRows(main).all { it.findViewById<View>(R.id.unread).visibility == View.GONE }
        }
        // The badge may not exist yet, so a null badge counts as not shown.
        assertTrue(navigation.getBadge(R.id.navigation_messages)?.isVisible != true)
        // The push below reaches the app only once its socket has connected to the server.
        AppScreen.waitUntil("socket connected") { server.connectedSockets > 0 }

        // the provider posts in the first thread (as the server does on POST .../messages/)
        val (threadId, appointmentId, providerId) = synchronized(server.store) {
            val provider = server.store.userByEmail(ClinicServer.PROVIDER_EMAIL)!!
            val t = server.store.threads.first { provider.id in it.userIds }
            t.messages += MessageRec(server.store.newId(), t.id, provider.id, "Are you feeling better?", Date())
            t.unread[patientId()] = 1
            Triple(t.id, t.appointmentId, provider.id)
        }
        // The event is addressed to the patient alone, with the provider as its sender.
        server.pushSocketMessage("MESSAGE_POSTED", threadId, appointmentId, providerId, toUserId = patientId())

        AppScreen.waitUntil("list refreshed") { AppScreen.texts(main).contains("Dana Provider: Are you feeling better?") }
        AppScreen.waitUntil("badge raised") { navigation.getBadge(R.id.navigation_messages)?.isVisible == true }
        val row = threadRows(main).first { it.findViewById<android.widget.TextView>(R.id.name).text == "Dana Provider" }
        assertEquals(View.VISIBLE, row.findViewById<View>(R.id.unread).visibility)
    }

    @Test
    fun providerCompletesTheAppointmentAndItsThreadMovesToArchived() {
        // The seeded provider has exactly one active thread.
        val main = openMessagesAs(ClinicServer.PROVIDER_EMAIL)
        AppScreen.waitUntil("the provider's thread") { threadRows(main).size == 1 }
        threadRows(main).single().performClick()
        // The thread screen is opened for a result, so its Intent is read from
        // nextStartedActivityForResult and used again below.
        val started = shadowOf(main).nextStartedActivityForResult
        val thread = Robolectric.buildActivity(MessageThreadFragmentWrapper::class.java, started.intent).setup().get()
        val complete = thread.findViewById<View>(R.id.message_thread_complete)
        AppScreen.waitUntil("complete button") { complete.isShown }
        complete.performClick()
        // Completing the thread finishes the thread screen, and its result code is then read from
        // the shadow.
        AppScreen.waitUntil("thread screen closed") { thread.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(thread).resultCode)
        // Robolectric does not carry results between activities built by hand, so the OK result is
        // delivered to MainActivity here.
        shadowOf(main).receiveResult(started.intent, Activity.RESULT_OK, null)

        // With its only thread completed, the active list shows the no-conversation text.
        AppScreen.waitUntil("no active thread") { AppScreen.texts(main).contains(context.getString(R.string.no_conversation)) }
        AppScreen.clickText(main, context.getString(R.string.archived))
        // The same single thread now appears under Archived, named for the patient.
        AppScreen.waitUntil("the thread under Archived") { threadRows(main).size == 1 && AppScreen.texts(main).contains("Pat Patient") }
        // On the server, the thread's appointment is marked completed.
        assertTrue(synchronized(server.store) { server.store.appointments.first { it.title == "Questions about medication" }.completed })
    }

    @Test
    fun providersNewMessageAppointmentGetsItsThread() {
        val main = openMessagesAs(ClinicServer.PROVIDER_EMAIL)
        AppScreen.waitUntil("the provider's thread") { threadRows(main).size == 1 }
        // the header's "+" is its first button without text
        val roots = mutableListOf<SemanticsNode>()
        // Collects the unmerged semantics root of every shown Compose view under the window.
        // Hidden Compose views are skipped, so controls on other tabs cannot match.
        fun visit(v: View) {
            if (v is ViewRootForTest && v.isShown) roots += v.semanticsOwner.unmergedRootSemanticsNode
            if (v is ViewGroup) for (i in 0 until v.childCount) visit(v.getChildAt(i))
        }
        // Flattens a node and all its descendants, each parent listed before its children.
        fun all(n: SemanticsNode): List<SemanticsNode> = listOf(n) + n.children.flatMap { all(it) }
        visit(main.window.decorView)
        // The first clickable node that has no Text anywhere in its subtree is taken to be the "+"
        // button.
        roots.flatMap { all(it) }.first { n ->
            n.config.getOrNull(SemanticsActions.OnClick) != null && all(n).none { it.config.getOrNull(SemanticsProperties.Text) != null }
        }.config[SemanticsActions.OnClick].action!!()

        // The create screen is opened for a result, which is handed back after saving.
        val started = shadowOf(main).nextStartedActivityForResult
        val create = Robolectric.buildActivity(CreateOrEditAppointmentActivity::class.java, started.intent).setup().get()
        // Fills the form fields by view id. The participant is the seeded SMS user.
        mapOf(R.id.title_input to "Sleep follow-up", R.id.date_input to "2030-01-15", R.id.time_input to "10:00",
            R.id.duration_input to "15", R.id.participant_email_input to ClinicServer.SMS_USER_EMAIL)
            .forEach { (id, text) -> create.findViewById<EditText>(id).setText(text) }
        create.findViewById<View>(R.id.create_button).performClick()
        // Creating the appointment finishes the activity.
        AppScreen.waitUntil("appointment created") { create.isFinishing }
        // The OK result is delivered by hand so that the Messages tab can react to it.
        shadowOf(main).receiveResult(started.intent, Activity.RESULT_OK, null)

        // Polls until the list shows two threads and the new participant's name appears.
        AppScreen.waitUntil("the new thread listed") { threadRows(main).size == 2 && AppScreen.texts(main).contains("Sam Sms") }
    }
}
