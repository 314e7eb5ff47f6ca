/*
 * Drives the provider's Roster tab end to end under Robolectric. Each test starts a ClinicServer,
 * points the app at it and stores a provider session token, then launches MainActivity and
 * switches the bottom navigation to the roster. Helpers read the RecyclerView rows for names, and
 * walk the Compose semantics trees inside the roster header to find and invoke its click and text
 * actions. Tapping a row starts RosterPagerFragmentWrapper; the tests replay that recorded intent
 * into a fresh activity to check details, appointments, rotation and the add sheet. Results are
 * confirmed on screen and also in server.store, which is read under its own lock.
 */
package ca.qualalor.oncallhealthandroid.roster

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import ca.qualalor.oncallhealthandroid.AppScreen
import ca.qualalor.oncallhealthandroid.MainActivity
import ca.qualalor.oncallhealthandroid.R
import ca.qualalor.oncallhealthandroid.api.OnCallRequest
import ca.qualalor.oncallhealthandroid.appointments.CreateOrEditAppointmentActivity
import ca.qualalor.oncallhealthandroid.helpers.sheet.BottomSheetFragment
import ca.qualalor.stubs.server.ClinicServer
import ca.qualalor.stubs.server.pointApp
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.squareup.picasso.PicassoProvider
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * The provider's Roster tab (issue 11), from the launcher with a stored session, against the
 * replacement server.
 */
@RunWith(RobolectricTestRunner::class)
class RosterTest {
    /**
     * Created fresh in setUp and shut down in tearDown, so no test sees another test's contacts or
     * held requests.
     */
    private lateinit var server: ClinicServer
    /**
     * A getter, so each use reads the current Robolectric application rather than one captured
     * before the test environment exists.
     */
    private val context get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        server = ClinicServer.start()
        // Runs after start, since pointing the app needs the server that start returns.
        server.pointApp(context)
        // Picasso (the organisation logos) needs its provider at start
        Robolectric.setupContentProvider(PicassoProvider::class.java, "${context.packageName}.com.squareup.picasso")
    }

    @After
    fun tearDown() {
        server.shutdown()
        // Drops the global Koin context so the next test's application can start Koin again from
        // scratch.
        stopKoin()
    }

    private fun openRosterAsProvider(): MainActivity {
        // Signs in through the server's store directly, under the store's lock, and saves the
        // token as if an earlier session existed. The !! fails the test at once if the provider
        // account is missing.
        val token = synchronized(server.store) { server.store.signIn(server.store.userByEmail(ClinicServer.PROVIDER_EMAIL)!!) }
        OnCallRequest.saveTokenToKeychain(context, token)
        // setup() takes the activity through create, start and resume and makes it visible, so its
        // views exist before the menu is queried.
        val main = Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_MAIN)).setup().get()
        // Waits for the roster item before selecting it, because setting selectedItemId to an id
        // that is not yet in the menu does nothing.
        AppScreen.waitUntil("roster tab in the menu") {
            main.findViewById<BottomNavigationView>(R.id.navigation).menu.findItem(R.id.navigation_roster) != null
        }
        main.findViewById<BottomNavigationView>(R.id.navigation).selectedItemId = R.id.navigation_roster
        AppScreen.waitUntil("roster tab") { rosterFragment(main) != null }
        return main
    }

    /**
     * Null when the main container holds another fragment or none, so the waits that use it treat
     * that case as not ready yet.
     */
    private fun rosterFragment(main: MainActivity) = main.supportFragmentManager.findFragmentById(R.id.main_render) as? RosterTabFragment

    private fun rowNames(main: MainActivity): List<String> {
        val list = main.findViewById<RecyclerView>(R.id.rv_roster) ?: return emptyList()
        // A missing or hidden list gives an empty result, so waits compare against an empty list
        // instead of throwing while the roster loads.
        if (list.visibility != View.VISIBLE) return emptyList()
        // Reads only the RecyclerView's attached child views, so rows that are not laid out are
        // not counted.
        return (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.roster_row_name).text.toString() }
    }

    /** The clickable nodes of the roster header, in order: search, add contact, profile picture. */
    private fun headerNodes(main: MainActivity): List<SemanticsNode> {
        // The header hosts Compose content inside the view tree, so its buttons are found as
        // semantics nodes rather than as views.
        val header = rosterFragment(main)!!.requireView().findViewById<View>(R.id.header)
        val out = mutableListOf<SemanticsNode>()
        // Depth first, parent before children, so the list follows tree order; the indexes used by
        // clickHeaderButton depend on this order.
        fun walk(n: SemanticsNode) { out += n; n.children.forEach(::walk) }
        fun visit(v: View) {
            // Uses the unmerged tree, so each button keeps its own OnClick instead of being merged
            // into a parent node.
            if (v is ViewRootForTest) walk(v.semanticsOwner.unmergedRootSemanticsNode)
            // Recurses into every child view and collects nodes from each Compose root found under
            // the header.
            if (v is android.view.ViewGroup) for (i in 0 until v.childCount) visit(v.getChildAt(i))
        }
        visit(header)
        return out
    }

    private fun clickHeaderButton(main: MainActivity, index: Int) {
        // Indexes count only nodes that have an OnClick action: 0 is search, 1 is add contact. An
        // index past the last clickable node throws.
        val clickables = headerNodes(main).filter { it.config.getOrNull(SemanticsActions.OnClick) != null }
        // Invokes the click action directly, with no touch handling involved.
        clickables[index].config[SemanticsActions.OnClick].action!!.invoke()
    }

    @Test
    fun rosterListsTheContactsAndSearchNarrowsThem() {
        val main = openRosterAsProvider()
        // Compared as a set, because row order is not what this test checks.
        AppScreen.waitUntil("contacts listed") { rowNames(main).toSet() == setOf("Pat Patient", "Chris Contact") }

        // Opens search. The text field appears only afterwards, so the next line waits for a node
        // that has SetText.
        clickHeaderButton(main, 0)
        AppScreen.waitUntil("search field") { headerNodes(main).any { it.config.getOrNull(SemanticsActions.SetText) != null } }
        // SetText feeds the query in lowercase, so the expected single row shows that the filter
        // matches "chris" against "Chris Contact" regardless of case.
        headerNodes(main).first { it.config.getOrNull(SemanticsActions.SetText) != null }
            .config[SemanticsActions.SetText].action!!.invoke(AnnotatedString("chris"))

        AppScreen.waitUntil("search narrowed the list") { rowNames(main) == listOf("Chris Contact") }
    }

    // A search typed while the roster is still loading is applied once the list arrives
    @Test
    fun searchTypedWhileTheListLoadsIsApplied() {
        // Registered before the roster opens, so the first /api/contacts/ response is held back
        // until countDown below releases it.
        val slowList = server.holdNext("/api/contacts/")
        val main = openRosterAsProvider()
        clickHeaderButton(main, 0)
        AppScreen.waitUntil("search field") { headerNodes(main).any { it.config.getOrNull(SemanticsActions.SetText) != null } }
        headerNodes(main).first { it.config.getOrNull(SemanticsActions.SetText) != null }
            .config[SemanticsActions.SetText].action!!.invoke(AnnotatedString("chris"))
        // Lets time pass while the list is still held, so the query is in place before any rows
        // exist.
        AppScreen.settle(1500)

        // Releases the held contacts response. The test passes only if the query typed earlier
        // filters the rows that arrive now.
        slowList.countDown()
        AppScreen.waitUntil("search applied") { rowNames(main) == listOf("Chris Contact") }
    }

    /** Taps the contact's row in the roster; returns the started pager's intent. */
    private fun tapContact(main: Activity, name: String): Intent {
        // Clicks the first laid-out row whose name matches exactly. first throws if no attached
        // row has that name.
        val list = main.findViewById<RecyclerView>(R.id.rv_roster)
        (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.roster_row_name).text == name }.performClick()
        // nextStartedActivity also removes the intent from the shadow's queue, so a second call
        // would not return it again.
        return shadowOf(main).nextStartedActivity
    }

    @Test
    fun openingAContactShowsItsDetailsAndAppointments() {
        val main = openRosterAsProvider()
        AppScreen.waitUntil("contacts listed") { rowNames(main).contains("Pat Patient") }
        val started = tapContact(main, "Pat Patient")
        assertEquals(RosterPagerFragmentWrapper::class.java.name, started.component?.className)
        // The recorded intent is replayed into an activity built here, because Robolectric does
        // not launch started activities by itself.
        val pager = Robolectric.buildActivity(RosterPagerFragmentWrapper::class.java, started).setup().get()
        AppScreen.waitUntil("contact details") {
            // The "Added " prefix is taken as the sign that the contact's details have loaded;
            // only then are the other fields checked.
            pager.findViewById<TextView>(R.id.contact_date_added)?.text?.startsWith("Added ") == true
        }
        assertEquals("Pat Patient", pager.findViewById<TextView>(R.id.roster_pager_title).text.toString())
        assertEquals("Pat", pager.findViewById<EditText>(R.id.contact_first_name).text.toString())
        assertEquals("+1 555 555 0101", pager.findViewById<EditText>(R.id.contact_phone).text.toString())

        // Page 1 holds the contact's appointments. The absence of "Sleep consultation" below shows
        // the list is limited to this contact.
        pager.findViewById<ViewPager>(R.id.roster_pager_view_pager).currentItem = 1
        AppScreen.waitUntil("the contact's appointments") {
            AppScreen.texts(pager).let { it.contains("Follow-up video visit") && it.contains("Annual check-up") }
        }
        assertFalse(AppScreen.texts(pager).contains("Sleep consultation"))
    }

    // The screen turns while the contact's + sheet is open: one contact page comes back, and the sheet closes
    @Test
    fun contactScreenTurnedWithItsAddSheetOpenComesBackOnce() {
        val main = openRosterAsProvider()
        AppScreen.waitUntil("contacts listed") { rowNames(main).contains("Pat Patient") }
        // Keeps the controller rather than the activity, so recreate can be called on it later.
        val contact = Robolectric.buildActivity(RosterPagerFragmentWrapper::class.java, tapContact(main, "Pat Patient")).setup()
        contact.get().findViewById<View>(R.id.roster_pager_add).performClick()
        AppScreen.settle()
        assertTrue(ShadowDialog.getLatestDialog().isShowing)

        // recreate destroys and rebuilds the activity as a configuration change does. The test
        // then expects exactly one RosterPager and no BottomSheetFragment among its children.
        contact.recreate()
        AppScreen.settle()
        val pagers = contact.get().supportFragmentManager.fragments.filterIsInstance<RosterPager>()
        assertEquals(1, pagers.size)
        assertTrue(pagers.single().childFragmentManager.fragments.none { it is BottomSheetFragment })
    }

    @Test
    fun addingAContactMakesItAppear() {
        val main = openRosterAsProvider()
        // Exactly two rows before adding, so the new contact is checked against the two contacts
        // already listed.
        AppScreen.waitUntil("contacts listed") { rowNames(main).size == 2 }

        // Index 1 among the header's clickable nodes is add contact.
        clickHeaderButton(main, 1)
        val started = shadowOf(main).nextStartedActivity
        assertEquals(AddContactActivity::class.java.name, started.component?.className)
        val add = Robolectric.buildActivity(AddContactActivity::class.java, started).setup().get()
        add.findViewById<EditText>(R.id.add_contact_first_name).setText("Jordan")
        add.findViewById<EditText>(R.id.add_contact_last_name).setText("Newman")
        add.findViewById<EditText>(R.id.add_contact_email).setText("jordan.newman@example.test")
        add.findViewById<View>(R.id.add_contact_save).performClick()

        // Waits for the add screen to finish, then checks its result code and that the server
        // stored the new email.
        AppScreen.waitUntil("contact added") { add.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(add).resultCode)
        assertTrue(synchronized(server.store) { server.store.contacts.any { it.email == "jordan.newman@example.test" } })

        // Hands the add screen's result back to MainActivity as onActivityResult would. The waits
        // below expect this to show contact_added and reload the roster.
        shadowOf(main).receiveResult(started, Activity.RESULT_OK, null)
        // The snackbar is short, and waiting moves the looper's clock: look for it before the reload.
        AppScreen.waitUntil("contact added shown") { AppScreen.texts(main).contains(context.getString(R.string.contact_added)) }
        AppScreen.waitUntil("new contact listed") { rowNames(main).contains("Jordan Newman") }
    }

    @Test
    fun appointmentFromAContactHasTheContactAsParticipant() {
        val main = openRosterAsProvider()
        AppScreen.waitUntil("contacts listed") { rowNames(main).contains("Pat Patient") }
        val pager = Robolectric.buildActivity(RosterPagerFragmentWrapper::class.java, tapContact(main, "Pat Patient")).setup().get()

        pager.findViewById<View>(R.id.roster_pager_add).performClick()
        AppScreen.settle()
        val rows = ArrayList<View>().also {
            // Searches the sheet dialog's window for views whose text matches the appointment
            // string. single fails unless exactly one view matches.
            ShadowDialog.getLatestDialog().window!!.decorView.findViewsWithText(it, context.getString(R.string.appointment), View.FIND_VIEWS_WITH_TEXT)
        }
        // The match is a text label, so this walks up through its parents to the first clickable
        // ancestor, which is the row that takes the tap.
        generateSequence(rows.single()) { it.parent as? View }.first { it.isClickable }.performClick()
        AppScreen.settle()
        // The create screen is started from the contact activity, so its intent is read from the
        // pager's shadow, not from main's.
        val started = shadowOf(pager).nextStartedActivity
        assertEquals(CreateOrEditAppointmentActivity::class.java.name, started.component?.className)

        val create = Robolectric.buildActivity(CreateOrEditAppointmentActivity::class.java, started).setup().get()
        // The participant must already be filled in from the contact before any input is typed.
        assertEquals("Pat Patient", create.findViewById<EditText>(R.id.participant_name_input).text.toString())
        create.findViewById<EditText>(R.id.title_input).setText("Roster follow-up")
        create.findViewById<EditText>(R.id.date_input).setText("2030-01-15")
        create.findViewById<EditText>(R.id.time_input).setText("10:30")
        create.findViewById<EditText>(R.id.duration_input).setText("30")
        create.findViewById<View>(R.id.create_button).performClick()
        AppScreen.waitUntil("appointment created") { create.isFinishing }
        // single also checks that only one appointment with this title was created.
        val made = synchronized(server.store) { server.store.appointments.single { it.title == "Roster follow-up" } }
        // Compares by email, so the participant must be the account whose address is
        // PATIENT_EMAIL.
        assertEquals(listOf(ClinicServer.PATIENT_EMAIL), made.participants.map { it.email })
    }
}
