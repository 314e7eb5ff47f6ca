package ca.qualalor.oncallhealthandroid.monitoring

import android.content.Context
import android.util.Log

/**
 * Crash and error reporting. No reporting service is reachable here, so every report is written
 * to the log.
 */
class Monitor(context: Context) {

    private var user: String? = null

    fun leaveBreadcrumb(message: String) {
        Log.i(TAG, "breadcrumb: $message")
    }

    fun notify(error: Throwable, metadata: List<Metadata> = emptyList()) {
        val details = metadata.joinToString { "${it.section}.${it.key}=${it.value}" }
        Log.w(TAG, "error (user $user) $details", error)
    }

    fun setUser(id: String) {
        user = id
    }

    private companion object {
        const val TAG = "Monitor"
    }
}
