/*
 * Test helper shared by the appointment tests: signs a seeded user in by storing a token taken
 * from the stub server, builds MainActivity from a launcher intent and brings up the Appointments
 * tab. openAs comes first, since the other methods act on the MainActivity it returns or on
 * activities started from it. The finders walk either the activity's View tree or the Compose
 * semantics trees hosted in it. All waits go through AppScreen.waitUntil with a message naming
 * what is awaited.
 */
package ca.qualalor.oncallhealthandroid.appointments

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import ca.qualalor.oncallhealthandroid.AppScreen
import ca.qualalor.oncallhealthandroid.MainActivity
import ca.qualalor.oncallhealthandroid.R
import ca.qualalor.oncallhealthandroid.api.OnCallRequest
import ca.qualalor.oncallhealthandroid.appointments.card.AppointmentCardV2
import ca.qualalor.oncallhealthandroid.appointments.pager.AppointmentsPagerFragment
import ca.qualalor.stubs.server.ClinicServer
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.squareup.picasso.PicassoProvider
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Opens the Appointments tab of the app as a seeded user, from the launcher with a stored session,
 * and finds what the appointment tests tap.
 */
internal class AppointmentsScreen(private val server: ClinicServer) {
    private val context get() = RuntimeEnvironment.getApplication()

    /**
     * The token comes from the store's signIn and is saved with OnCallRequest.saveTokenToKeychain,
     * so MainActivity starts with a stored session.
     */
    fun openAs(email: String): MainActivity {
        // Robolectric creates manifest providers only on first use; Picasso (the org logos) needs its own at start
        Robolectric.setupContentProvider(PicassoProvider::class.java, "${context.packageName}.com.squareup.picasso")
        val token = synchronized(server.store) { server.store.signIn(server.store.userByEmail(email)!!) }
        OnCallRequest.saveTokenToKeychain(context, token)
        val main = Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_MAIN)).setup().get()
        // The main_render container is filled after setup, so the check waits for a fragment to
        // appear there.
        AppScreen.waitUntil("main tabs") { main.supportFragmentManager.findFragmentById(R.id.main_render) != null }
        // The bottom navigation is switched only when another fragment is shown, so a user who
        // already lands on Appointments is left as is.
        if (pager(main) == null) {
            main.findViewById<BottomNavigationView>(R.id.navigation).selectedItemId = R.id.navigation_appointments
        }
        AppScreen.waitUntil("appointments tab") { pager(main) != null }
        return main
    }

    /**
     * Null whenever main_render holds something other than the appointments pager.
     */
    fun pager(main: MainActivity) = main.supportFragmentManager.findFragmentById(R.id.main_render) as? AppointmentsPagerFragment

    /** Shows the tab page at [position] (Upcoming is 0). */
    fun showPage(main: MainActivity, position: Int) {
        // Page indices follow the pager's order; the list test uses 3 for Past.
        main.findViewById<androidx.viewpager2.widget.ViewPager2>(R.id.view_pager2).currentItem = position
        AppScreen.settle()
    }

    /**
     * The message string is built once, when this is called, so on failure it shows the texts from
     * before the wait.
     */
    fun waitForText(activity: Activity, text: String) =
        AppScreen.waitUntil("\"$text\" shown: ${AppScreen.texts(activity)}") { AppScreen.texts(activity).contains(text) }

    /** The next activity the app started from [activity], checked to be of [type]. */
    fun nextStarted(activity: Activity, type: Class<*>): Intent {
        // Kept outside the lambda because nextStartedActivity removes the intent from the queue; a
        // second poll would lose it. The first intent found is kept and must match type.
        var intent: Intent? = null
        AppScreen.waitUntil("${type.simpleName} started") {
            intent = intent ?: shadowOf(activity).nextStartedActivity
            intent?.component?.className == type.name
        }
        return intent!!
    }

    /** The provider's view card showing [title]. */
    fun providerCard(activity: Activity, title: String): AppointmentCardV2 {
        // Retried until a shown card with that exact title exists among all views under the decor
        // view.
        var card: AppointmentCardV2? = null
        AppScreen.waitUntil("card \"$title\"") {
            card = findViews(activity.window.decorView).filterIsInstance<AppointmentCardV2>()
                .firstOrNull { it.isShown && it.binding.appointmentTitle.text.toString() == title }
            card != null
        }
        return card!!
    }

    /** The titles of the provider's view cards on screen. */
    fun providerCards(activity: Activity): List<String> =
        findViews(activity.window.decorView).filterIsInstance<AppointmentCardV2>()
            .filter { it.isShown }.map { it.binding.appointmentTitle.text.toString() }

    /**
     * Depth-first, parents before children, so the decor view comes first in the list.
     */
    private fun findViews(view: View): List<View> =
        listOf(view) + if (view is ViewGroup) (0 until view.childCount).flatMap { findViews(view.getChildAt(it)) } else emptyList()

    /** Clicks [button] inside the Compose card that shows [cardTitle]. */
    fun clickInComposeCard(activity: Activity, cardTitle: String, button: String) {
        // Each shown Compose host contributes the root of its unmerged semantics tree, where every
        // text node stays separate.
        val roots = findViews(activity.window.decorView).filterIsInstance<ViewRootForTest>()
            .filter { (it as View).isShown }.map { it.semanticsOwner.unmergedRootSemanticsNode }
        fun texts(n: SemanticsNode): List<String> =
            n.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } + n.children.flatMap { texts(it) }
        fun find(n: SemanticsNode, text: String): SemanticsNode? =
            if (n.config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true) n
            else n.children.firstNotNullOfOrNull { find(it, text) }
        // The first root whose texts contain the title is used, and the button is looked up
        // anywhere under that root.
        val cardRoot = roots.firstOrNull { cardTitle in texts(it) } ?: throw AssertionError("no card \"$cardTitle\"")
        var node: SemanticsNode? = find(cardRoot, button) ?: throw AssertionError("no \"$button\" in card \"$cardTitle\"")
        // The matched text node is often not clickable itself. The loop climbs the parents to the
        // first node with an OnClick action, calls it directly instead of sending a touch, and
        // returns.
        while (node != null) {
            node.config.getOrNull(SemanticsActions.OnClick)?.action?.let { it(); return }
            node = node.parent
        }
        throw AssertionError("\"$button\" is not clickable")
    }
}
