/*
 * Records, per signed-in user, whether the accept and decline pending-appointment alerts were
 * seen, in a preferences file named after the user id. Marking writes a shared set of seen values
 * plus a per-alert flag; the check reads only the flag.
 */
package ca.qualalor.oncallhealthandroid.helpers

import android.content.Context
import ca.qualalor.oncallhealthandroid.api.UserProvider

class PendingAppointmentAlertTracker(val context: Context, userProvider: UserProvider) {
    /**
     * With no signed-in user the id falls back to 0, so such sessions share one file.
     */
    private val sharedPreferences = context.getSharedPreferences("PendingAppointmentAlertTracker.${userProvider.loggedInUser?.id ?: 0}", Context.MODE_PRIVATE)

    fun markAlertAsSeen(identifier: PendingAppointmentAlertIdentifier) {
        val seenIdentifiers = sharedPreferences.getStringSet("seenLearningCards", emptySet())?.toMutableList() ?: return
        // The value is added only when absent, so marking twice keeps one copy.
        if (!seenIdentifiers.any { it == identifier.value }) seenIdentifiers.add(identifier.value)
        sharedPreferences.edit().putStringSet("seenLearningCards", seenIdentifiers.toSet()).apply()
        when (identifier) {
            PendingAppointmentAlertIdentifier.ACCEPT -> sharedPreferences.edit().putBoolean("accept", true).apply()
            PendingAppointmentAlertIdentifier.DECLINE -> sharedPreferences.edit().putBoolean("decline", true).apply()
            else -> {}
        }
    }

    fun wasPendingAppointmentAlertSeen(identifier: PendingAppointmentAlertIdentifier): Boolean {
        return when (identifier) {
            PendingAppointmentAlertIdentifier.ACCEPT -> sharedPreferences.getBoolean("accept", false)
            PendingAppointmentAlertIdentifier.DECLINE -> sharedPreferences.getBoolean("decline", false)
            else -> false
        }
    }

    enum class PendingAppointmentAlertIdentifier(val value: String) {
        ACCEPT("accept"), DECLINE("decline")
    }
}
