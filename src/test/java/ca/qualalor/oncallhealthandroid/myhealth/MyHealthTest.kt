/*
 * Covers the patient's Health tab and the record screens it opens, against a ClinicServer started
 * for each test. openMain signs the seeded patient in on the server's store, saves the token and
 * launches MainActivity. The token is kept in a field so a test can revoke it on the server and
 * restore it later. openHealthTab selects the health item and waits for MyHealthTabFragment. The
 * screens the app starts are built by hand: open clears older recorded starts, clicks a text and
 * builds the activity from the next recorded Intent of the wanted class. semanticsNodes,
 * clickInWindows and scrollToEnd work with Compose nodes directly, including nodes in popup
 * windows outside the activity's own view tree.
 */
package ca.qualalor.oncallhealthandroid.myhealth

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManagerGlobal
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import ca.qualalor.oncallhealthandroid.AppScreen
import ca.qualalor.oncallhealthandroid.MainActivity
import ca.qualalor.oncallhealthandroid.R
import ca.qualalor.oncallhealthandroid.api.OnCallRequest
import ca.qualalor.oncallhealthandroid.myhealth.labresults.LabResultsActivity
import ca.qualalor.oncallhealthandroid.myhealth.labresults.details.LabResultDetailsActivity
import ca.qualalor.oncallhealthandroid.myhealth.medications.MedicationsActivity
import ca.qualalor.stubs.server.ClinicServer
import ca.qualalor.stubs.server.MedicationRec
import ca.qualalor.stubs.server.pointApp
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.squareup.picasso.PicassoProvider
import org.junit.After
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
import org.robolectric.shadows.ShadowChoreographer
import java.util.Date

/**
 * The patient's Health tab and its record screens (issue 13), from the launcher with a stored
 * session, against the replacement server.
 */
@RunWith(RobolectricTestRunner::class)
class MyHealthTest {
    private lateinit var server: ClinicServer
    /**
     * Set by openMain. The server-error test removes this token from the server's token table and
     * then puts it back.
     */
    private lateinit var token: String
    private val context get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        server = ClinicServer.start()
        server.pointApp(context)
        // Picasso (the organisation logos) needs its provider at start
        Robolectric.setupContentProvider(PicassoProvider::class.java, "${context.packageName}.com.squareup.picasso")
    }

    @After
    fun tearDown() {
        // Undoes setPaused(true) from the record-switching test. The setting is static and would
        // otherwise carry into later tests.
        ShadowChoreographer.setPaused(false)
        server.shutdown()
        stopKoin()
    }

    private fun openMain(): MainActivity {
        // Signs in on the server's side instead of through the login screen, and keeps the token
        // for later use.
        token = synchronized(server.store) { server.store.signIn(server.store.userByEmail(ClinicServer.PATIENT_EMAIL)!!) }
        OnCallRequest.saveTokenToKeychain(context, token)
        val main = Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_MAIN)).setup().get()
        // Waits until the menu has the health item, so that openHealthTab can select it.
        AppScreen.waitUntil("tabs shown") { main.findViewById<BottomNavigationView>(R.id.navigation)?.menu?.findItem(R.id.navigation_health) != null }
        return main
    }

    private fun openHealthTab(main: MainActivity) {
        // Setting selectedItemId acts like a tap on the health item.
        main.findViewById<BottomNavigationView>(R.id.navigation).selectedItemId = R.id.navigation_health
        AppScreen.waitUntil("health tab") { main.supportFragmentManager.findFragmentById(R.id.main_render) is MyHealthTabFragment }
    }

    /** Clicks [text] in [from] and starts the activity it asked for. */
    private fun <T : Activity> open(from: Activity, text: String, activityClass: Class<T>): T {
        // Clears older recorded starts, so the Intent picked next is one that this click caused.
        drainStarted()
        AppScreen.clickText(from, text)
        return Robolectric.buildActivity(activityClass, started(activityClass)).setup().get()
    }

    private fun drainStarted() {
        // nextStartedActivity removes the Intent it returns, so looping until it returns null
        // empties the queue.
        while (shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity != null) Unit
    }

    /** The next started activity of [activityClass] (others started meanwhile are skipped). */
    private fun started(activityClass: Class<*>): Intent {
        // Each poll drains the queue up to the first matching Intent, discarding the ones in
        // between. The poll repeats because the app may start the activity after a delay.
        var intent: Intent? = null
        AppScreen.waitUntil("${activityClass.simpleName} started") {
            intent = generateSequence { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity }
                .firstOrNull { it.component?.className == activityClass.name }
            intent != null
        }
        return intent!!
    }

    private fun openMedications(): MedicationsActivity {
        val main = openMain()
        openHealthTab(main)
        val medications = context.getString(R.string.medications)
        // The card title appears only after the records load, so clicking any earlier would find
        // nothing.
        AppScreen.waitUntil("medications card") { AppScreen.texts(main).contains(medications) }
        return open(main, medications, MedicationsActivity::class.java)
    }

    @Test
    fun healthTabShowsTheSections() {
        val main = openMain()
        openHealthTab(main)
        // The section titles are read from string resources in the current locale.
        val expected = listOf(R.string.addresses, R.string.contacts, R.string.demographics, R.string.diagnoses,
            R.string.lab_results, R.string.medications, R.string.care_team, R.string.files, R.string.forms)
            .map { context.getString(it) }
        AppScreen.waitUntil("sections shown") { AppScreen.texts(main).containsAll(expected) }
        // The greeting is formatted with the app's name.
        assertTrue(AppScreen.texts(main).contains(context.getString(R.string.my_health_greeting, context.getString(R.string.app_name))))
    }

    @Test
    fun theOrganisationTurnsASectionOff() {
        // Turns off the medications section for the organisation before the app loads its
        // settings.
        synchronized(server.store) { server.store.organization.clientRecordsActiveTabs.medications = false }
        val main = openMain()
        openHealthTab(main)
        // Diagnoses being shown proves that the sections have loaded, so the missing medications
        // card tells us something.
        AppScreen.waitUntil("sections shown") { AppScreen.texts(main).contains(context.getString(R.string.diagnoses)) }
        assertFalse(AppScreen.texts(main).contains(context.getString(R.string.medications)))
    }

    @Test
    fun switchingRecordsChangesTheLists() {
        val medications = openMedications()
        AppScreen.waitUntil("first record's medications") { AppScreen.texts(medications).contains("Metformin 500 mg") }
        // Salbutamol belongs to the second record, so it must not show for the first.
        assertFalse(AppScreen.texts(medications).contains("Salbutamol 100 mcg"))

        // A tap on the record picker opens its menu (a popup window); a tap on a name chooses that record.
        // Compose polls a shown popup's position every frame; with vsync paused, frames come only as the
        // clock moves, as on a device, instead of each frame at once asking for the next.
        ShadowChoreographer.setPaused(true)
        // Clicking the current record's name opens the picker.
        AppScreen.clickText(medications, "Pat Patient")
        // Lets the popup compose and show before its entries are searched.
        AppScreen.settle()
        // The menu entry lives in a separate popup window, so the search covers every window
        // rather than the activity alone.
        clickInWindows("Jamie Patient")

        AppScreen.waitUntil("second record's medications") {
            AppScreen.texts(medications).let { it.contains("Salbutamol 100 mcg") && !it.contains("Metformin 500 mg") }
        }
        val windows = WindowManagerGlobal.getInstance().windowViews
        // A shown root view whose class name contains PopupLayout means the menu is still open.
        AppScreen.waitUntil("menu closed") { windows.none { it.isShown && "PopupLayout" in it.javaClass.name } }
    }

    @Test
    fun medicationsPagePastTheFirstPage() {
        // 15 extra medications bring the total to the 17 mentioned below. %02d pads the number, so
        // i = 3 gives Extra medication 03 and the last one is Extra medication 15.
        synchronized(server.store) {
            (1..15).forEach { i ->
                server.store.medications += MedicationRec("extra-$i", "Once daily", "30 tablets", Date(), null,
                    "Extra medication %02d".format(i), "cr-1001")
            }
        }
        val medications = openMedications()
        AppScreen.waitUntil("first page") { AppScreen.texts(medications).contains("Metformin 500 mg") }

        // 17 medications and 10 per page: the last one is on page 2.
        AppScreen.waitUntil("last medication after scrolling") {
            // Scrolling happens inside the poll. The second page loads only after the end of the
            // list is reached, and then needs another scroll to come into view.
            scrollToEnd(medications)
            AppScreen.texts(medications).contains("Extra medication 15")
        }
    }

    @Test
    fun labResultOpensItsDetails() {
        val main = openMain()
        openHealthTab(main)
        val labResultsTitle = context.getString(R.string.lab_results)
        AppScreen.waitUntil("lab results card") { AppScreen.texts(main).contains(labResultsTitle) }
        val labResults = open(main, labResultsTitle, LabResultsActivity::class.java)
        AppScreen.waitUntil("lab results") { AppScreen.texts(labResults).contains("Hemoglobin A1C") }

        // The result is opened by clicking its name in the list.
        val details = open(labResults, "Hemoglobin A1C", LabResultDetailsActivity::class.java)
        // Lets the details load before their texts are collected.
        AppScreen.settle()
        val texts = AppScreen.texts(details)
        // The details must show the test name, the provider, the value with its unit and its flag.
        assertTrue(texts.toString(), texts.containsAll(listOf("Hemoglobin A1C", "Dr. Dana Provider", "6.9 %", "High")))
    }

    @Test
    fun serverErrorShowsRetryAndRetryRecovers() {
        val main = openMain()
        // The server stops accepting the session, so the client records request fails.
        synchronized(server.store) { server.store.tokens.remove(token) }
        openHealthTab(main)
        val retry = context.getString(R.string.retry)
        AppScreen.waitUntil("retry state") {
            AppScreen.texts(main).let { it.contains(retry) && it.contains(context.getString(R.string.error_has_occurred)) }
        }

        // Putting the token back under the patient's id makes the next request succeed.
        synchronized(server.store) { server.store.tokens[token] = server.store.userByEmail(ClinicServer.PATIENT_EMAIL)!!.id }
        AppScreen.clickText(main, retry)

        val medications = context.getString(R.string.medications)
        AppScreen.waitUntil("sections after retry") { AppScreen.texts(main).contains(medications) }
        // The retry control must be gone once the sections are shown.
        assertFalse(AppScreen.texts(main).contains(retry))
    }

    /** Every Compose semantics node in the windows whose root views are [roots]. */
    private fun semanticsNodes(roots: List<View>): List<SemanticsNode> {
        // Walks each view tree. Inside every Compose root it adds the whole unmerged semantics
        // subtree, each node before its children, so a text node and its clickable ancestor are
        // separate entries.
        val nodes = mutableListOf<SemanticsNode>()
        fun walk(n: SemanticsNode) { nodes += n; n.children.forEach(::walk) }
        fun visit(v: View) {
            if (v is ViewRootForTest) walk(v.semanticsOwner.unmergedRootSemanticsNode)
            if (v is ViewGroup) for (i in 0 until v.childCount) visit(v.getChildAt(i))
        }
        roots.forEach(::visit)
        return nodes
    }

    /** Clicks the Compose node showing [text] in any window (popups included). */
    private fun clickInWindows(text: String) {
        // Takes the first node whose Text values include exactly this string, and fails with a
        // message if no window has one.
        val node = semanticsNodes(WindowManagerGlobal.getInstance().windowViews).firstOrNull { n -> n.config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true }
            ?: throw AssertionError("no \"$text\" in any window")
        // The text node is often not clickable itself, so this climbs to the nearest node with
        // OnClick. first() throws if there is none.
        generateSequence(node) { it.parent }.first { it.config.getOrNull(SemanticsActions.OnClick) != null }
            .config[SemanticsActions.OnClick].action!!.invoke()
    }

    /** Scrolls the activity's list to its last item, as a swipe would. */
    private fun scrollToEnd(activity: Activity) {
        // The first node offering ScrollBy is taken to be the list. If there is none, nothing
        // happens.
        val list = semanticsNodes(listOf(activity.window.decorView)).firstOrNull { it.config.getOrNull(SemanticsActions.ScrollBy) != null } ?: return
        // Scrolls 10,000 pixels down in one step to get past the end of the list.
        list.config[SemanticsActions.ScrollBy].action?.invoke(0f, 10_000f)
        AppScreen.settle(100)
    }
}
