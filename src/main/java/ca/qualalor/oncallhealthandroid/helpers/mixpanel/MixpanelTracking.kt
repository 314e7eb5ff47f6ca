package ca.qualalor.oncallhealthandroid.helpers.mixpanel

import android.content.Context
import android.util.Log
import com.qualalor.oncallformkit.models.User

/**
 * Analytics. No analytics service is reachable here, so events are written to the log.
 */
class MixpanelTracking {

    fun initialize(context: Context, user: User) {
        distinctId = user.id.toString()
        Log.i(TAG, "initialized for user $distinctId in ${context.packageName}")
    }

    companion object {
        private const val TAG = "MixpanelTracking"
        private var distinctId: String? = null
        private val queue = mutableListOf<MixpanelEvent>()

        fun track(event: MixpanelEvent) {
            queue.add(event)
        }

        /**
         * Sends the queued events.
         */
        fun flush() {
            queue.forEach { Log.i(TAG, "track ${it.name} ${it.properties} (user $distinctId)") }
            queue.clear()
        }
    }
}
