/*
 * Opens the documents pager the way a signed-in patient reaches it, from Home's View all forms
 * link, and exercises its forms and files pages against the stub clinic server. openDocuments
 * signs the patient in directly in the store and saves the token so MainActivity starts signed in.
 * It optionally walks past the forms onboarding, then builds the pager activity from the intent
 * Home started. The helpers at the bottom find views by text, climb to the clickable row, and
 * gather Compose semantics nodes, so tests can tap and type without an instrumented UI driver.
 * Results are checked both on screen and in the server's store.
 */
package ca.qualalor.oncallhealthandroid.attachments

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.content.pm.ProviderInfo
import android.net.Uri
import android.os.Looper
import android.widget.Button
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.recyclerview.widget.RecyclerView
import ca.qualalor.oncallhealthandroid.AppScreen
import ca.qualalor.oncallhealthandroid.MainActivity
import ca.qualalor.oncallhealthandroid.R
import ca.qualalor.oncallhealthandroid.api.OnCallRequest
import ca.qualalor.oncallhealthandroid.attachments.forms.FormOnboardingActivity
import ca.qualalor.oncallhealthandroid.attachments.forms.FormsListFragment
import ca.qualalor.oncallhealthandroid.components.WebViewActivity
import ca.qualalor.oncallhealthandroid.files.FilesTabFragment
import ca.qualalor.oncallhealthandroid.home.HomeTabFragment
import ca.qualalor.stubs.server.ClinicServer
import ca.qualalor.stubs.server.pointApp
import com.qualalor.oncallformkit.views.FormViewer
import com.squareup.picasso.PicassoProvider
import java.time.Duration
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
import org.robolectric.shadows.ShadowAlertDialog

/**
 * The documents screen (issue 12), opened from Home's "View all forms" against the replacement server.
 */
@RunWith(RobolectricTestRunner::class)
class DocumentsTest {
    private lateinit var server: ClinicServer
    private val context get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        server = ClinicServer.start()
        server.pointApp(context)
        // Registers Picasso's own content provider under its package-derived authority, so Picasso
        // has a context before any screen loads an image.
        Robolectric.setupContentProvider(PicassoProvider::class.java, "${context.packageName}.com.squareup.picasso")
    }

    @After
    fun tearDown() {
        server.shutdown()
        stopKoin()
    }

    private fun openDocuments(nativeForms: Boolean = false): Activity {
        val token = synchronized(server.store) {
            val patient = server.store.userByEmail(ClinicServer.PATIENT_EMAIL)!!
            // The flag is set on the store's user record before the token is issued; with true,
            // MainActivity first starts the forms onboarding.
            patient.useMobileNativeForms = nativeForms
            server.store.signIn(patient)
        }
        OnCallRequest.saveTokenToKeychain(context, token)
        // MainActivity is opened with an ACTION_MAIN intent, as a launcher would open it.
        val main = Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_MAIN)).setup().get()
        if (nativeForms) {
            // a user of native forms is first shown the forms onboarding; leaving it goes on to the tabs
            AppScreen.waitUntil("forms onboarding") {
                shadowOf(main).peekNextStartedActivity()?.component?.className == FormOnboardingActivity::class.java.name
            }
            // nextStartedActivity consumes the onboarding intent, and answering it with RESULT_OK
            // lets MainActivity go on to its tabs.
            shadowOf(main).receiveResult(shadowOf(main).nextStartedActivity, Activity.RESULT_OK, null)
        }
        AppScreen.waitUntil("home tab") { main.supportFragmentManager.findFragmentById(R.id.main_render) is HomeTabFragment }
        val viewAll = context.getString(R.string.view_all_forms)
        AppScreen.waitUntil("view all forms") { AppScreen.texts(main).contains(viewAll) }
        AppScreen.clickText(main, viewAll)
        // The link must start the documents wrapper activity, which is then built from that same
        // intent.
        val started = shadowOf(main).nextStartedActivity
        assertEquals(AttachmentsPagerFragmentWrapper::class.java.name, started.component?.className)
        return Robolectric.buildActivity(AttachmentsPagerFragmentWrapper::class.java, started).setup().get()
    }

    /**
     * single() fails the test unless the wrapper holds exactly one AttachmentsPager.
     */
    private fun pager(documents: Activity) =
        (documents as AttachmentsPagerFragmentWrapper).supportFragmentManager.fragments.filterIsInstance<AttachmentsPager>().single()

    @Test
    fun patientDocumentsListFormsAndFiles() {
        val documents = openDocuments()
        AppScreen.waitUntil("forms listed") { AppScreen.texts(documents).containsAll(listOf("Intake questionnaire", "Sleep diary")) }
        AppScreen.clickText(documents, context.getString(R.string.files))
        AppScreen.waitUntil("files listed") { AppScreen.texts(documents).contains("Lab requisition.pdf") }
    }

    @Test
    fun nativeFormIsAnsweredAndSubmitted() {
        val documents = openDocuments(nativeForms = true)
        AppScreen.waitUntil("forms listed") { AppScreen.texts(documents).contains("Intake questionnaire") }
        val formsList = pager(documents).childFragmentManager.fragments.filterIsInstance<FormsListFragment>().single()
        val rows = formsList.requireView().findViewById<RecyclerView>(R.id.documents_list)
        // Only rows the RecyclerView has laid out are its children, and first() throws if none of
        // them shows the title.
        val intake = (0 until rows.childCount).map { rows.getChildAt(it) }
            .first { it.findViewById<android.widget.TextView>(R.id.title).text == "Intake questionnaire" }
        intake.performClick()
        AppScreen.settle()
        val started = shadowOf(documents).nextStartedActivity
        assertEquals(FormViewer::class.java.name, started.component?.className)

        val viewer = Robolectric.buildActivity(FormViewer::class.java, started).setup().get()
        AppScreen.waitUntil("questions shown") { AppScreen.texts(viewer).contains("Anything else?") }
        // Every editable Compose field of the form gets the same answer through its SetText
        // action.
        composeNodes(viewer).filter { it.config.getOrNull(SemanticsActions.SetText) != null }.forEach {
            it.config[SemanticsActions.SetText].action!!(AnnotatedString("Fine, thank you"))
        }
        AppScreen.settle()
        AppScreen.clickText(viewer, context.getString(R.string.submit_form))
        AppScreen.waitUntil("form submitted") { viewer.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(viewer).resultCode)
        // Submission is confirmed on the server too: the store's form record must be marked
        // completed.
        val form = synchronized(server.store) { server.store.forms.first { it.title == "Intake questionnaire" } }
        assertTrue(form.isCompleted)
    }

    @Test
    fun uploadingAPdfAddsAFileAndAnExeIsRefused() {
        Robolectric.buildContentProvider(PickedFileProvider::class.java).create(ProviderInfo().apply { authority = "picked" })
        val documents = openDocuments()
        AppScreen.clickText(documents, context.getString(R.string.files))
        AppScreen.waitUntil("files listed") { AppScreen.texts(documents).contains("Lab requisition.pdf") }

        fun pick(name: String) {
            val files = pager(documents).childFragmentManager.fragments.filterIsInstance<FilesTabFragment>().single()
            files.requireView().findViewById<Button>(R.id.upload_button).performClick()
            val picker = shadowOf(documents).nextStartedActivity
            assertEquals(Intent.ACTION_GET_CONTENT, picker.action)
            val uri = Uri.parse("content://picked/$name")
            // Each pick serves the same short PDF header as content, so the PDF and the exe differ
            // only in name; the refusal below can therefore depend on nothing but the extension.
            shadowOf(context.contentResolver).registerInputStreamSupplier(uri) { "%PDF-1.4\n% picked file\n".byteInputStream() }
            // the picker's answer, delivered to the activity as Android does
            shadowOf(documents).receiveResult(picker, Activity.RESULT_OK, Intent().setData(uri))
            AppScreen.settle()
            // Confirms the upload in the dialog the pick opens.
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        }

        pick("Referral letter.pdf")
        AppScreen.waitUntil("uploaded file listed") { AppScreen.texts(documents).contains("Referral letter.pdf") }

        pick("setup.exe")
        val refused = context.getString(R.string.bad_file_extension)
        AppScreen.waitUntil("extension refused") { AppScreen.texts(documents).contains(refused) }
        // The refused file never reaches the store.
        assertTrue(synchronized(server.store) { server.store.attachments.none { it.displayName == "setup.exe" } })
    }

    @Test
    fun webViewReturnsTheResponseUrlWhenTheRedirectLoads() {
        OnCallRequest.saveTokenToKeychain(context, null)
        val redirect = "${server.url}/home/appointments/"
        val intent = Intent(context, WebViewActivity::class.java)
            .putExtra(WebViewActivity.WEBSITE_ADDRESS, "${server.url}/confirm/")
            .putExtra(WebViewActivity.OVERRIDE_REDIRECT, redirect)
        val controller = Robolectric.buildActivity(WebViewActivity::class.java, intent).setup()
        val webView = controller.get().findViewById<android.webkit.WebView>(R.id.web_view)
        // The deprecated String overload is called directly, as a page redirect would call it. It
        // must return true, meaning the client handled the URL itself. The activity must also have
        // set RESULT_OK with the redirect as RESPONSE_URL.
        @Suppress("DEPRECATION")
        assertTrue(shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, redirect))
        assertEquals(Activity.RESULT_OK, shadowOf(controller.get()).resultCode)
        assertEquals(redirect, shadowOf(controller.get()).resultIntent.getStringExtra(WebViewActivity.RESPONSE_URL))
    }

    @Test
    fun formsListReloadsWhenTheWebFormReturns() {
        val documents = openDocuments()
        AppScreen.waitUntil("forms listed") { AppScreen.texts(documents).contains("Intake questionnaire") }
        val completed = context.getString(R.string.form_completed)
        // Exactly one form starts out labelled completed, so a count of two later can only come
        // from a reload.
        assertEquals(1, AppScreen.texts(documents).count { it == completed })
        tapRow(documents, "Intake questionnaire")
        var webForm: Intent? = null
        // nextStartedActivity consumes the intent, so also stores it in webForm while the wait
        // condition is checked.
        AppScreen.waitUntil("web form started") { shadowOf(documents).nextStartedActivity?.also { webForm = it } != null }
        assertEquals(WebViewActivity::class.java.name, webForm!!.component?.className)

        // the patient answers the form in the web view; the server marks it done and the view returns
        synchronized(server.store) { server.store.forms.first { it.title == "Intake questionnaire" }.isCompleted = true }
        shadowOf(documents).receiveResult(webForm, Activity.RESULT_OK, Intent().putExtra(WebViewActivity.RESPONSE_URL, "oncallmobile://forms"))
        AppScreen.waitUntil("list reloaded") { AppScreen.texts(documents).count { it == completed } == 2 }
    }

    @Test
    fun removingAFileOwnedByAnotherShowsTheFailure() {
        val documents = openDocuments()
        AppScreen.clickText(documents, context.getString(R.string.files))
        AppScreen.waitUntil("files listed") { AppScreen.texts(documents).contains("Lab requisition.pdf") }
        tapRow(documents, "Lab requisition.pdf")
        AppScreen.settle()
        val sheet = org.robolectric.shadows.ShadowDialog.getLatestDialog()
        var row: android.view.View = sheet.window!!.decorView.findViewWithText(context.getString(R.string.remove_file))
        // The matched text view may not be clickable itself, so the loop climbs parents until one
        // is.
        while (!row.isClickable) row = row.parent as android.view.View
        row.performClick()

        // the file is the provider's: the server refuses and the screen says so
        val failure = context.getString(R.string.unexpected_error)
        AppScreen.waitUntil("failure shown") { AppScreen.texts(documents).contains(failure) }
        // The refused removal must leave the file in the list.
        assertTrue(AppScreen.texts(documents).contains("Lab requisition.pdf"))
        // the snackbar manager outlives the test: let the message go, or the next test's snackbar waits behind it
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
    }

    /** Taps the list row showing [title] in the documents screen's current page. */
    private fun tapRow(documents: Activity, title: String) {
        // generateSequence walks from the matched view up through its parents, and the first
        // clickable one is the row; first throws if no ancestor is clickable.
        documents.window.decorView.findViewWithText(title).let { generateSequence(it) { v -> v.parent as? android.view.View } }
            .first { it.isClickable }.performClick()
        AppScreen.settle()
    }

    /**
     * FIND_VIEWS_WITH_TEXT matches text views whose text contains the given string, ignoring case.
     * The first match that isShown is taken, so views on hidden pages are skipped.
     */
    private fun android.view.View.findViewWithText(text: String): android.view.View =
        ArrayList<android.view.View>().also { findViewsWithText(it, text, android.view.View.FIND_VIEWS_WITH_TEXT) }
            .first { it.isShown }

    /**
     * Walks the view tree from the decor view. For each Compose host (ViewRootForTest), it adds
     * that host's whole unmerged semantics tree depth first, so each parent comes before its
     * children.
     */
    private fun composeNodes(activity: Activity): List<SemanticsNode> {
        val out = mutableListOf<SemanticsNode>()
        fun walk(n: SemanticsNode) { out += n; n.children.forEach(::walk) }
        fun visit(v: android.view.View) {
            if (v is ViewRootForTest) walk(v.semanticsOwner.unmergedRootSemanticsNode)
            if (v is android.view.ViewGroup) for (i in 0 until v.childCount) visit(v.getChildAt(i))
        }
        visit(activity.window.decorView)
        return out
    }
}
