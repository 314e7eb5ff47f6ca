package ca.qualalor.oncallhealthandroid

import android.content.Context
import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager

/**
 * Implemented by the activity hosting the appointments pager. The pager hands each search
 * keystroke here; the default body sends it as the LocalBroadcast [SEARCH_TEXT_ACTION], which the
 * appointment tab fragments register for.
 */
interface BroadcastReceiverDelegate {
    /** Provided by the implementing Activity (ContextWrapper.getApplicationContext). */
    fun getApplicationContext(): Context

    fun broadcastSearchTextFromTabFragment(oldValue: String, newValue: String) {
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(
            Intent(SEARCH_TEXT_ACTION)
                .putExtra(OLD_VALUE, oldValue)
                .putExtra(NEW_VALUE, newValue)
        )
    }

    companion object {
        const val SEARCH_TEXT_ACTION = "didChangeAppointmentSearchText"
        const val OLD_VALUE = "oldValue"
        const val NEW_VALUE = "newValue"
    }
}
