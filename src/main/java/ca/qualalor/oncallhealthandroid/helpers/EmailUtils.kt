/*
 * Launches email apps through implicit intents. openEmailApp starts the app registered for the
 * email category, while composeEmail opens a new message addressed through a mailto: URI. When no
 * activity can handle the intent, the ActivityNotFoundException goes to onFailed instead of
 * propagating.
 */
package ca.qualalor.oncallhealthandroid.helpers

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri

object EmailUtils {
    fun openEmailApp(activity: Activity, onFailed: (ActivityNotFoundException) -> Unit) {
        try {
            val openEmail = Intent(Intent.ACTION_MAIN).apply {
                addCategory(Intent.CATEGORY_APP_EMAIL)
            }
            activity.startActivity(openEmail)
        } catch (e: ActivityNotFoundException) {
            onFailed(e)
        }
    }

    fun composeEmail(context: Context, addressee: String, onFailed: (ActivityNotFoundException) -> Unit) {
        try {
            val intent = Intent(Intent.ACTION_SENDTO).apply {
                data = Uri.parse("mailto:$addressee")
            }
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            onFailed(e)
        }
    }
}
