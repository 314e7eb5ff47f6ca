package ca.qualalor.oncallhealthandroid.helpers

import android.app.Activity
import android.content.Context
import android.util.Log
import androidx.preference.PreferenceManager

/**
 * Checks the app store for a newer version. No app store is reachable here: every check answers
 * "no update available", so no update flow (request codes 17 and 32) is started.
 */
class InAppUpdater(private val context: Context) {

    fun start(activity: Activity) {
        Log.i(TAG, "update check for ${activity.localClassName}: no update available")
    }

    fun checkForPendingUpdate(activity: Activity) {
        Log.i(TAG, "pending update check for ${activity.localClassName}: none")
    }

    /**
     * Remembers when the last update check finished.
     */
    fun updateLastUpdateCheck() {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
            .putLong(LAST_UPDATE_CHECK, System.currentTimeMillis()).apply()
    }

    private companion object {
        const val TAG = "InAppUpdater"
        const val LAST_UPDATE_CHECK = "last_update_check"
    }
}
