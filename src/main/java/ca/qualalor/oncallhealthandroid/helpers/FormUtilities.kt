/*
 * Opens forms and confirmation pages in either the native form viewer or WebViewActivity. openForm
 * picks the native viewer only when the logged-in user has native forms enabled. Otherwise, like
 * the other entry points, it asks LoginService for session cookies and, on success, passes them
 * with a URL under the whitelabel domain to WebViewActivity. On failure it shows a snackbar. The
 * optional loadingComplete callback receives the action to run, so a caller can end its own
 * loading state before the screen opens.
 */
package ca.qualalor.oncallhealthandroid.helpers

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment
import ca.qualalor.oncallhealthandroid.R
import ca.qualalor.oncallhealthandroid.api.LoginService
import ca.qualalor.oncallhealthandroid.api.OnCallRequest
import ca.qualalor.oncallhealthandroid.api.UserProvider
import ca.qualalor.oncallhealthandroid.components.WebViewActivity
import ca.qualalor.oncallhealthandroid.environment.WhitelabelHelper
import com.qualalor.oncallformkit.views.FormViewer

/**
 * A missing user or a null flag counts as disabled, so the call falls through to the web view path
 * with the id converted to a string.
 */
fun Fragment.openForm(formId: Int, loginService: LoginService, userProvider: UserProvider, loadingComplete: ((() -> Unit) -> Unit)?) {
    val nativeFormsEnabled = userProvider.loggedInUser?.isNativeFormsEnabled
    if (nativeFormsEnabled == true) {
        val intent = Intent(activity, FormViewer::class.java)
        val bundle = Bundle().apply {
            putSerializable("MODE", FormViewer.Mode.SPECIFIC(formId))
            putString("AUTH_TOKEN", OnCallRequest.getToken())
            putString("DOMAIN", WhitelabelHelper.instance.configuration.domain)
        }
        intent.putExtra("BUNDLE", bundle)
        startActivityForResult(intent, 28)
        // The native viewer has already been started, so loadingComplete gets an empty action only
        // to signal that loading is finished.
        loadingComplete?.invoke {}
    } else {
        openFormInWebView(formId.toString(), loginService, loadingComplete)
    }
}

fun Fragment.openFormInWebView(formId: String, loginService: LoginService, loadingComplete: ((() -> Unit) -> Unit)?) {
    loginService.getSessionFromToken { result ->
        if (loadingComplete != null) {
            // The caller decides when to run the opening action, and requireActivity throws if the
            // fragment is no longer attached by then.
            loadingComplete { openFormInWebView(this@openFormInWebView.requireActivity(), formId, result) }
        } else {
            openFormInWebView(this@openFormInWebView.requireActivity(), formId, result)
        }
    }
}

fun Activity.openFormInWebView(formId: String, loginService: LoginService) {
    loginService.getSessionFromToken { result ->
        openFormInWebView(this@openFormInWebView, formId, result)
    }
}

/**
 * A Result is either a success or a failure, so exactly one branch runs: a success opens the page
 * and a failure shows the generic error snackbar.
 */
private fun openFormInWebView(activity: Activity, formId: String, result: Result<List<String>>) {
    result.getOrNull()?.let {
        ActivityCompat.startActivityForResult(
            activity,
            Intent(activity, WebViewActivity::class.java).apply {
                putExtra(
                    "website_address",
                    "${WhitelabelHelper.instance.configuration.domain}/forms/mobile/$formId?redirect=oncallmobile://forms"
                )
                // The cookie list is copied into an ArrayList because putStringArrayListExtra only
                // accepts that type.
                putStringArrayListExtra("cookies", ArrayList<String>(it))
                putExtra("override_redirect", "oncallmobile://forms")
            },
            18,
            null
        )
    }
    result.exceptionOrNull()?.let {
        activity.displaySnackbar(activity.getString(R.string.unexpected_error))
    }
}

fun Activity.openConfirmWebView(
        confirmUri: String,
        loginService: LoginService
) {
    loginService.getSessionFromToken { result ->
        openConfirmWebView(this@openConfirmWebView, confirmUri, result)
    }
}

private fun openConfirmWebView(
        activity: Activity,
        confirmUri: String,
        result: Result<List<String>>
) {
    result.getOrNull()?.let {
        ActivityCompat.startActivityForResult(
                activity,
                Intent(activity, WebViewActivity::class.java).apply {
                    putExtra(
                            "website_address",
                            confirmUri
                    )
                    putStringArrayListExtra(
                            "cookies",
                            ArrayList<String>(it)
                    )
                    // Unlike the form page, the override redirect here is the appointments page
                    // under the whitelabel domain, not the app scheme.
                    putExtra(
                            "override_redirect",
                            "${WhitelabelHelper.instance.configuration.domain}/home/appointments/"
                    )
                },
                31,
                null
        )
    }
    result.exceptionOrNull()?.let {
        activity.displaySnackbar(activity.getString(R.string.unexpected_error))
    }
}
