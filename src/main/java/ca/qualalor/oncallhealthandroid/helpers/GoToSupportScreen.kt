/*
 * Opens the configured support URL in WebViewActivity. Only when no support URL is set does it
 * start an email to the support address, and with neither set it does nothing.
 */
package ca.qualalor.oncallhealthandroid.helpers

import android.content.Intent
import androidx.activity.ComponentActivity
import ca.qualalor.oncallhealthandroid.components.WebViewActivity
import ca.qualalor.oncallhealthandroid.environment.WhitelabelHelper

fun ComponentActivity.goToSupportScreen() {
    WhitelabelHelper.instance.configuration.supportUrl?.let { url ->
        startActivity(
            Intent(applicationContext, WebViewActivity::class.java).apply {
                putExtra("website_address", url)
            }
        )
    }?: WhitelabelHelper.instance.configuration.supportEmail?.let { supportEmail ->
        EmailUtils.composeEmail(this, supportEmail) {
            // The lambda given to composeEmail shows an error snackbar saying no email application
            // could be opened.
            displaySnackbar(
                "Failed to open an email application.", SnackbarType.ERROR
            )
        }
    }
}
