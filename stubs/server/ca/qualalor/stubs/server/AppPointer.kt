// Replacement clinic server (test stand-in): points the app at a running ClinicServer through the app's own
// setting — the default SharedPreferences that environment/WhitelabelHelper reads — never a fixed address.
package ca.qualalor.stubs.server

import android.content.Context
import androidx.preference.PreferenceManager
import ca.qualalor.oncallhealthandroid.R

/**
 * Writes `custom_environment` = this server's URL, `organization_id_ca` = [ClinicServer.ORGANIZATION_ID] and
 * `organization_id_us` = "" (no US server), so the next `WhitelabelHelper(context)` (MainActivity.onCreate)
 * and every service built after it talk to this server. Call it before the activity or services are built.
 */
fun ClinicServer.pointApp(context: Context) {
    PreferenceManager.getDefaultSharedPreferences(context).edit()
        .putString(context.getString(R.string.custom_environment), url)
        .putString(context.getString(R.string.organization_id_ca), ClinicServer.ORGANIZATION_ID)
        .putString(context.getString(R.string.organization_id_us), "")
        .commit()
}
