/*
 * Tests the profile screen and the screens under it for the seeded patient, against a ClinicServer
 * started for each test. openMain signs in on the server's store and launches MainActivity. The
 * profile, reminder and password screens are then built directly with start, while the payment
 * screen is opened by clicking its row and building the recorded Intent. Compose screens are
 * driven through their semantics nodes: nodes and dialogNodes gather them, and setText and click
 * find a node by its text or test tag and invoke its SetText or OnClick action. The Stripe
 * tokenizing outcome is set per test with succeedTokenizingWith and reset in tearDown.
 */
package ca.qualalor.oncallhealthandroid.profile

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import ca.qualalor.oncallhealthandroid.AppScreen
import ca.qualalor.oncallhealthandroid.MainActivity
import ca.qualalor.oncallhealthandroid.R
import ca.qualalor.oncallhealthandroid.api.OnCallRequest
import ca.qualalor.oncallhealthandroid.components.PrimaryButton
import ca.qualalor.oncallhealthandroid.profile.notification.reminders.AppointmentReminderActivity
import ca.qualalor.oncallhealthandroid.profile.password.ResetPasswordActivity
import ca.qualalor.oncallhealthandroid.profile.payment.PaymentActivity
import ca.qualalor.oncallhealthandroid.ui.login.LoginActivity
import ca.qualalor.stubs.server.ClinicServer
import ca.qualalor.stubs.server.pointApp
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.squareup.picasso.PicassoProvider
import com.stripe.android.Stripe
import com.stripe.android.view.CardInputWidget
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
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog

/**
 * Profile, payment, appointment reminders, password and sign-out (issue 14), for the seeded
 * patient signed in from the launcher, against the replacement server.
 */
@RunWith(RobolectricTestRunner::class)
class ProfileTest {
    private lateinit var server: ClinicServer
    private val context get() = RuntimeEnvironment.getApplication()
    /**
     * A getter, so each use looks the user up on the server again and sees its current fields.
     * Callers hold the store's lock while reading those fields.
     */
    private val patient get() = server.store.userByEmail(ClinicServer.PATIENT_EMAIL)!!

    @Before
    fun setUp() {
        server = ClinicServer.start()
        server.pointApp(context)
        // Picasso (the organisation logos) needs its provider at start
        Robolectric.setupContentProvider(PicassoProvider::class.java, "${context.packageName}.com.squareup.picasso")
    }

    @After
    fun tearDown() {
        // Resets the Stripe token set by a test, so the next test starts without it.
        Stripe.succeedTokenizingWith(null)
        server.shutdown()
        stopKoin()
    }

    /** Signs in through the launcher, as the app starts with a stored session. */
    private fun openMain(): MainActivity {
        // patient is read inside the lock like any other access to the store.
        val token = synchronized(server.store) { server.store.signIn(patient) }
        OnCallRequest.saveTokenToKeychain(context, token)
        val main = Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_MAIN)).setup().get()
        // Waits until the menu has the health item, so the session is known to be active before
        // profile screens are built.
        AppScreen.waitUntil("signed in") { main.findViewById<BottomNavigationView>(R.id.navigation)?.menu?.findItem(R.id.navigation_health) != null }
        return main
    }

    /**
     * Builds the screen from an explicit Intent without clicking through to it. The session from
     * openMain is already saved.
     */
    private fun <T : Activity> start(activityClass: Class<T>): T =
        Robolectric.buildActivity(activityClass, Intent(context, activityClass)).setup().get()

    private fun openProfile(): ProfileActivity {
        openMain()
        val profile = start(ProfileActivity::class.java)
        // The sign-out text appears once the profile has loaded.
        AppScreen.waitUntil("profile") { AppScreen.texts(profile).contains(context.getString(R.string.sign_out)) }
        return profile
    }

    @Test
    fun profileShowsTheUsersNameAndEmail() {
        val profile = openProfile()
        val texts = AppScreen.texts(profile)
        assertTrue(texts.toString(), texts.contains("Pat Patient"))
        assertTrue(texts.toString(), texts.contains(ClinicServer.PATIENT_EMAIL))
    }

    private fun openPayment(profile: ProfileActivity): ActivityController<PaymentActivity> {
        // Clears older recorded starts, so that only this click's starts are searched.
        drainStarted()
        AppScreen.clickText(profile, context.getString(R.string.payment_information))
        // Returns the controller rather than the activity, so the rotation test can recreate it.
        return Robolectric.buildActivity(PaymentActivity::class.java, started(PaymentActivity::class.java)).setup()
    }

    private fun drainStarted() {
        // nextStartedActivity removes the Intent it returns, so looping until it returns null
        // empties the queue.
        while (shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity != null) Unit
    }

    /** The next started activity of [activityClass] (others started meanwhile are skipped). */
    private fun started(activityClass: Class<*>): Intent {
        var intent: Intent? = null
        AppScreen.waitUntil("${activityClass.simpleName} started") {
            // Each poll drains the queue up to the first Intent naming the class, discarding the
            // ones in between, and polls again while there is none.
            intent = generateSequence { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity }
                .firstOrNull { it.component?.className == activityClass.name }
            intent != null
        }
        return intent!!
    }

    private fun enterCardAndSave(payment: PaymentActivity) {
        val card = payment.findViewById<CardInputWidget>(R.id.stripe_field)
        // Number, expiry and CVC together make up a complete card.
        card.setCardNumber("4242424242424242")
        card.setExpiryDate(12, 2040)
        card.setCvcCode("123")
        val save = payment.findViewById<PrimaryButton>(R.id.save_button)
        // Save is enabled only for a complete card, so this also checks the inputs were taken.
        assertTrue("save enabled for a complete card", save.isEnabled)
        save.performClick()
    }

    @Test
    fun savingACardSendsTheTokenAndChecksThePaymentRow() {
        // Tokenizing the card succeeds with this token, which is sent to the server.
        Stripe.succeedTokenizingWith("tok_visa4242")
        val profile = openProfile()
        val payment = openPayment(profile).get()
        enterCardAndSave(payment)

        // Saving finishes the payment screen.
        AppScreen.waitUntil("payment saved") { payment.isFinishing }
        // The server makes the customer from the card token it was sent.
        assertEquals("cus_101_visa4242", synchronized(server.store) { patient.stripeCustomerId })
        assertEquals(Activity.RESULT_OK, shadowOf(payment).resultCode)

        // Robolectric does not carry results between activities built by hand, so the OK result is
        // delivered to the profile here.
        shadowOf(profile).receiveResult(Intent(context, PaymentActivity::class.java), Activity.RESULT_OK, null)
        AppScreen.waitUntil("payment row checked") { AppScreen.texts(profile).contains(context.getString(R.string.valid_payment)) }
    }

    // The screen turns while the card is being saved: the turned screen hears that it was saved
    @Test
    fun cardSavedWhileTheScreenTurnsReportsToTheTurnedScreen() {
        Stripe.succeedTokenizingWith("tok_visa4242")
        val payment = openPayment(openProfile())
        enterCardAndSave(payment.get())
        // After recreate, the controller's get() returns the new instance, which the checks below
        // use.
        payment.recreate()

        AppScreen.waitUntil("payment saved") { payment.get().isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(payment.get()).resultCode)
    }

    @Test
    fun unpaidCardShowsTheError() {
        // No token is configured in this test, so the save must fail: the decline message shows
        // and the screen stays open.
        val profile = openProfile()
        // The customer id before saving, used to show that the failed save left it unchanged.
        val customerBefore = synchronized(server.store) { patient.stripeCustomerId }
        val payment = openPayment(profile).get()
        enterCardAndSave(payment)

        AppScreen.waitUntil("error shown") { AppScreen.texts(payment).contains("Your card was declined.") }
        assertTrue(!payment.isFinishing)
        assertEquals(customerBefore, synchronized(server.store) { patient.stripeCustomerId })
    }

    @Test
    fun addedReminderPhoneNumberIsSavedOnTheServer() {
        openMain()
        val reminders = start(AppointmentReminderActivity::class.java)
        val add = context.getString(R.string.add_phone_number)
        AppScreen.waitUntil("reminders loaded") { AppScreen.texts(reminders).contains(add) }

        // The add button opens a dialog, whose nodes are gathered through the latest dialog's
        // window.
        AppScreen.clickText(reminders, add)
        AppScreen.settle()
        // The phone field is found by its test tag.
        setText(dialogNodes(), "PHONE_NUMBER_FIELD", "4165550123")
        AppScreen.settle()
        click(dialogNodes(), context.getString(R.string.save))
        AppScreen.waitUntil("number listed") { AppScreen.texts(reminders).contains("4165550123") }

        // Saving the screen's changes sends the list to the server. The poll reads the server's
        // reminder JSON.
        AppScreen.clickText(reminders, context.getString(R.string.save_change_plural))
        AppScreen.waitUntil("saved on the server") {
            // A missing phone_numbers array counts as not saved.
            synchronized(server.store) { patient.reminderPreferences.getAsJsonArray("phone_numbers")?.any { it.asString == "4165550123" } == true }
        }
    }

    @Test
    fun reminderNumberMenuEditOpensItsDialog() {
        openMain()
        val reminders = start(AppointmentReminderActivity::class.java)
        // The first seeded number, read from the server's JSON. Indexing [0] throws if the array
        // is empty.
        val number = synchronized(server.store) { patient.reminderPreferences.getAsJsonArray("phone_numbers")[0].asString }
        AppScreen.waitUntil("number listed") { AppScreen.texts(reminders).contains(number) }

        // Opens the overflow menu of row 0 by its test tag.
        click(nodes(reminders.window.decorView), tag = "PHONE_NUMBER_MORE_0")
        AppScreen.settle()
        // The Edit entry is found in the activity's own tree, before the edit dialog is opened.
        click(nodes(reminders.window.decorView), context.getString(R.string.edit_phone_number))
        AppScreen.settle()
        setText(dialogNodes(), "PHONE_NUMBER_FIELD", "4165550199")
        AppScreen.settle()
        click(dialogNodes(), context.getString(R.string.save))
        // The old number must be gone, showing that the edit replaced it instead of adding a
        // second one.
        AppScreen.waitUntil("number changed") { AppScreen.texts(reminders).let { "4165550199" in it && number !in it } }
    }

    private fun changePassword(current: String, new: String): ResetPasswordActivity {
        openMain()
        val activity = start(ResetPasswordActivity::class.java)
        // Lets the fields compose before their nodes are collected.
        AppScreen.settle()
        // Nodes are collected again for every action, because the tree changes after each edit.
        setText(nodes(activity.window.decorView), "CURRENT_PASSWORD", current)
        setText(nodes(activity.window.decorView), "NEW_PASSWORD", new)
        AppScreen.settle()
        // Returns right after the click. Callers poll for the outcome.
        click(nodes(activity.window.decorView), tag = "SAVE_PASSWORD")
        return activity
    }

    @Test
    fun wrongCurrentPasswordIsRefused() {
        val activity = changePassword("not-my-password", "Newer#2025")
        AppScreen.waitUntil("error shown") { AppScreen.texts(activity).contains(context.getString(R.string.change_password_failed)) }
        // The stored password stays the seeded one after a refused change.
        assertEquals(ClinicServer.PATIENT_PASSWORD, synchronized(server.store) { patient.password })
    }

    @Test
    fun rightCurrentPasswordChangesIt() {
        val activity = changePassword(ClinicServer.PATIENT_PASSWORD, "Newer#2025")
        // A successful change finishes the screen.
        AppScreen.waitUntil("password changed") { activity.isFinishing }
        assertEquals("Newer#2025", synchronized(server.store) { patient.password })
    }

    @Test
    fun signOutClearsThePushTokenAndReturnsToSignIn() {
        val profile = openProfile()
        // A push token is set on the server so that sign-out has one to clear.
        synchronized(server.store) { patient.pushToken = "device-token" }

        drainStarted()
        AppScreen.clickText(profile, context.getString(R.string.sign_out))
        // Both the server's push token and the app's stored session must be cleared.
        AppScreen.waitUntil("push token cleared") { synchronized(server.store) { patient.pushToken } == null && OnCallRequest.getToken() == null }

        // Signing out starts MainActivity again. Built here without a session, it must go on to
        // start LoginActivity, which started waits for.
        val restart = started(MainActivity::class.java)
        Robolectric.buildActivity(MainActivity::class.java, restart).setup()
        started(LoginActivity::class.java)
    }

    // Compose nodes of a view tree and of the dialog on top.

    private fun nodes(root: View): List<SemanticsNode> {
        // Adds every Compose root's whole unmerged subtree found under the view, each node before
        // its children.
        val out = mutableListOf<SemanticsNode>()
        fun walk(n: SemanticsNode) { out += n; n.children.forEach(::walk) }
        fun visit(v: View) {
            if (v is ViewRootForTest) walk(v.semanticsOwner.unmergedRootSemanticsNode)
            if (v is ViewGroup) for (i in 0 until v.childCount) visit(v.getChildAt(i))
        }
        visit(root)
        return out
    }

    private fun dialogNodes(): List<SemanticsNode> =
        nodes(ShadowDialog.getLatestDialog()?.window?.decorView ?: throw AssertionError("no dialog shown"))

    private fun setText(nodes: List<SemanticsNode>, tag: String, text: String) {
        // Finds the tagged node, then the nearest node with SetText: the node itself or an
        // ancestor if one has it, otherwise the first descendant of the tagged node that does, for
        // a tag placed on a wrapper around the field.
        val node = nodes.firstOrNull { it.config.getOrNull(SemanticsProperties.TestTag) == tag }
            ?: throw AssertionError("no $tag")
        val target = generateSequence(node) { it.parent }.firstOrNull { it.config.getOrNull(SemanticsActions.SetText) != null }
            ?: nodes.first { n -> n.config.getOrNull(SemanticsActions.SetText) != null && generateSequence(n) { it.parent }.any { it.id == node.id } }
        // Replaces the field's whole text with the given string.
        target.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(text))
    }

    private fun click(nodes: List<SemanticsNode>, text: String? = null, tag: String? = null) {
        // A node matches on exact text or on tag; when both are given, either one is enough.
        val node = nodes.firstOrNull { n ->
            (text != null && n.config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true) ||
                (tag != null && n.config.getOrNull(SemanticsProperties.TestTag) == tag)
        } ?: throw AssertionError("nothing to click: $text $tag")
        // Climbs from the match to the node itself or its nearest ancestor with OnClick, and fails
        // with a message when there is none.
        generateSequence(node) { it.parent }.firstOrNull { it.config.getOrNull(SemanticsActions.OnClick) != null }
            ?.config?.get(SemanticsActions.OnClick)?.action?.invoke()
            ?: throw AssertionError("not clickable: $text $tag")
    }
}
