/*
 * Renders two Compose components in a bare ComponentActivity under PreviewTheme and drives them
 * only through their semantics. Texts are read and clicked through AppScreen, and nodes with
 * OnClick or SetText actions are found and invoked through the nodes helper. Callbacks record what
 * they receive in plain lists, so each test compares the recorded calls, in order, with the taps
 * it made. The header test keeps its filter state in remembered state inside setContent, so the
 * component sees its own callbacks take effect.
 */
package ca.qualalor.oncallhealthandroid.compose.components

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import android.view.View
import android.view.ViewGroup
import ca.qualalor.oncallhealthandroid.AppScreen
import ca.qualalor.oncallhealthandroid.R
import ca.qualalor.oncallhealthandroid.appointments.card.PatientAppointmentCardDelegate
import ca.qualalor.oncallhealthandroid.compose.ui.theme.PreviewTheme
import ca.qualalor.oncallhealthandroid.models.Appointment
import ca.qualalor.oncallhealthandroid.models.AppointmentStatus
import ca.qualalor.oncallhealthandroid.models.AppointmentType
import ca.qualalor.oncallhealthandroid.models.Participant
import com.qualalor.oncallformkit.models.Division
import com.qualalor.oncallformkit.models.User
import com.qualalor.oncallformkit.models.VideoProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.util.Date

/**
 * The Compose kit (issue 4): the screen Header with tabs and its filter field, and the appointment
 * card of an upcoming video appointment, rendered in a ComponentActivity and read through the
 * Compose semantics tree.
 */
@RunWith(RobolectricTestRunner::class)
class ComposeKitTest {

    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun headerShowsTabsAndFilterFieldAndCallsBack() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val tabClicks = mutableListOf<String>()
        val filterTexts = mutableListOf<String>()
        activity.setContent {
            PreviewTheme {
                // Both values live in remembered state, so the callbacks below change what Header
                // receives on the next recomposition, as a real screen would.
                var showFilter by remember { mutableStateOf(false) }
                var filterText by remember { mutableStateOf("") }
                Header(
                    title = "Appointments",
                    iconButtons = listOf(HeaderIconButton(R.drawable.ic_search) { showFilter = true }),
                    tabData = listOf(
                        TabData("Upcoming", true, onClick = { tabClicks += "Upcoming" }),
                        TabData("Pending", false, 3, onClick = { tabClicks += "Pending" })
                    ),
                    filterText = filterText,
                    onFilterTextChange = { filterText = it; filterTexts += it },
                    showFilter = showFilter,
                    onShowFilterChange = { showFilter = it }
                )
            }
        }
        AppScreen.settle()
        val texts = AppScreen.texts(activity)
        // texts.toString() is the failure message, so a missing label prints everything that was
        // found.
        assertTrue(texts.toString(), texts.containsAll(listOf("Appointments", "Upcoming", "Pending", "3")))

        AppScreen.clickText(activity, "Pending")
        AppScreen.settle()
        assertEquals(listOf("Pending"), tabClicks)

        // The search icon button (no text of its own) opens the filter field in place of the title.
        click(nodes(activity).first { it.config.contains(SemanticsActions.OnClick) && textsUnder(it).isEmpty() })
        AppScreen.settle()
        val filterTextsOnScreen = AppScreen.texts(activity)
        assertTrue(filterTextsOnScreen.toString(), filterTextsOnScreen.contains(activity.getString(R.string.search_appointments)))
        assertTrue(filterTextsOnScreen.toString(), filterTextsOnScreen.contains(activity.getString(android.R.string.cancel)))
        // While the filter is open, the tab labels are gone.
        assertFalse(filterTextsOnScreen.contains("Upcoming"))

        val field = nodes(activity).first { it.config.contains(SemanticsActions.SetText) }
        field.config[SemanticsActions.SetText].action!!(AnnotatedString("cardio"))
        AppScreen.settle()
        // onFilterTextChange fired once with the whole text, not once per character.
        assertEquals(listOf("cardio"), filterTexts)
        // The node is fetched again after settling, so its EditableText reflects the recomposed
        // state rather than the value before the change.
        val typed = nodes(activity).first { it.config.contains(SemanticsActions.SetText) }
        assertEquals("cardio", typed.config[SemanticsProperties.EditableText].text)

        AppScreen.clickText(activity, activity.getString(android.R.string.cancel))
        AppScreen.settle()
        // Cancel brings back the title and the tabs.
        assertTrue(AppScreen.texts(activity).containsAll(listOf("Appointments", "Upcoming")))
    }

    @Test
    fun appointmentCardShowsUpcomingVideoAppointmentAndCallsDelegate() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val user = User(id = 1, email = "alex.sample@mail.example", firstName = "Alex", lastName = "Sample")
        // The appointment is a video visit 5 * 60,000 ms = 300,000 ms ahead, with fee 80f, which
        // the card must show as $80.00.
        val appointment = Appointment(
            id = 7,
            appointmentType = AppointmentType.VIDEO,
            participants = listOf(Participant(id = 1, email = user.email, name = "Alex Sample", firstName = "Alex", lastName = "Sample")),
            datetime = Date(System.currentTimeMillis() + 5 * 60_000L),
            division = Division(1, "Main clinic", "Example Health", false, VideoProvider.ZOOM, null, true),
            duration = 30,
            provider = "https://clinic.example/api/oncallusers/4/",
            providerName = "Dr. Robin Example",
            status = AppointmentStatus.INCOMPLETE,
            title = "Initial consultation",
            fee = 80f
        )
        val taps = mutableListOf<String>()
        // Each callback records its name and the appointment id, so the list shows which method a
        // tap reached.
        val delegate = object : PatientAppointmentCardDelegate {
            override fun didTapProvider(appointment: Appointment) { taps += "provider ${appointment.id}" }
            override fun didTapUpdatePaymentButton(appointment: Appointment) { taps += "payment ${appointment.id}" }
            override fun didTapInvoiceButton(appointment: Appointment) { taps += "invoice ${appointment.id}" }
            override fun didTapViewFormsButton(appointment: Appointment) { taps += "forms ${appointment.id}" }
            override fun didTapMoreButton(appointment: Appointment) { taps += "more ${appointment.id}" }
            override fun didTapJoinButton(appointment: Appointment) { taps += "join ${appointment.id}" }
        }
        activity.setContent {
            PreviewTheme {
                // The user matches the appointment's only participant by email.
                AppointmentCardV3(appointment, user, delegate = delegate)
            }
        }
        AppScreen.settle()
        val texts = AppScreen.texts(activity)
        for (expected in listOf(
            "Initial consultation", "Dr. Robin Example", "\$80.00",
            activity.getString(R.string.appointment_type_video), activity.getString(R.string.provider),
            activity.getString(R.string.view_all_details), activity.getString(R.string.join_appointment)
        )) {
            // The message names the missing label and lists every text found.
            assertTrue("$expected in $texts", texts.contains(expected))
        }

        AppScreen.clickText(activity, activity.getString(R.string.join_appointment))
        AppScreen.clickText(activity, activity.getString(R.string.view_all_details))
        AppScreen.clickText(activity, "Dr. Robin Example")
        AppScreen.settle()
        // The View all details label reaches didTapMoreButton, and the provider name reaches
        // didTapProvider; payment, invoice and forms are never called.
        assertEquals(listOf("join 7", "more 7", "provider 7"), taps)
    }

    /**
     * Invokes the node's OnClick action directly; config[] throws if the node has no OnClick, and
     * !! throws if the action has no lambda.
     */
    private fun click(node: SemanticsNode) {
        node.config[SemanticsActions.OnClick].action!!()
    }

    /**
     * Collects the node's own Text values followed by those of all its descendants, depth first; a
     * node without Text contributes nothing.
     */
    private fun textsUnder(node: SemanticsNode): List<String> =
        (node.config.getOrNull(SemanticsProperties.Text)?.map { it.text } ?: emptyList()) +
            node.children.flatMap { textsUnder(it) }

    /**
     * Same walk as composeNodes in DocumentsTest: every Compose host under the decor view
     * contributes its unmerged semantics tree, each parent before its children.
     */
    private fun nodes(activity: ComponentActivity): List<SemanticsNode> {
        val out = mutableListOf<SemanticsNode>()
        fun walk(n: SemanticsNode) { out += n; n.children.forEach(::walk) }
        fun visit(v: View) {
            if (v is ViewRootForTest) walk(v.semanticsOwner.unmergedRootSemanticsNode)
            if (v is ViewGroup) for (i in 0 until v.childCount) visit(v.getChildAt(i))
        }
        visit(activity.window.decorView)
        return out
    }
}
