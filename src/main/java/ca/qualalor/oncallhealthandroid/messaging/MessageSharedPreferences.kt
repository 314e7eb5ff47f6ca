package ca.qualalor.oncallhealthandroid.messaging

import android.content.Context
import android.content.SharedPreferences
import ca.qualalor.oncallhealthandroid.api.MessageService
import com.qualalor.oncallformkit.models.User

/**
 * Message preferences of one user, kept in a preferences file of their own. Older versions kept
 * them in one file shared by every user; migrate() moves those entries to the signed-in user.
 */
class MessageSharedPreferences(
    context: Context,
    private val messageService: MessageService,
    private val user: User
) {
    private val legacyPreferences: SharedPreferences =
        context.getSharedPreferences(LEGACY_PREFERENCES, Context.MODE_PRIVATE)
    private val preferences: SharedPreferences =
        context.getSharedPreferences("${LEGACY_PREFERENCES}_${user.id}", Context.MODE_PRIVATE)

    /**
     * Copies the entries of the shared file into this user's file (entries the user already has
     * win), then empties the shared file. Runs once: later calls find the shared file empty.
     */
    fun migrate() {
        val legacyEntries = legacyPreferences.all
        if (legacyEntries.isEmpty()) return

        val editor = preferences.edit()
        legacyEntries.forEach { (key, value) ->
            if (preferences.contains(key)) return@forEach
            when (value) {
                is String -> editor.putString(key, value)
                is Int -> editor.putInt(key, value)
                is Long -> editor.putLong(key, value)
                is Boolean -> editor.putBoolean(key, value)
                is Float -> editor.putFloat(key, value)
                is Set<*> -> editor.putStringSet(key, value.filterIsInstance<String>().toSet())
            }
        }
        editor.apply()
        legacyPreferences.edit().clear().apply()
    }

    companion object {
        private const val LEGACY_PREFERENCES = "message_preferences"
    }
}
