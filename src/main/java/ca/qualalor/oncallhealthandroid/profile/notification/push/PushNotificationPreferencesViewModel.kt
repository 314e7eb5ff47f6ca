package ca.qualalor.oncallhealthandroid.profile.notification.push

import android.content.Context
import ca.qualalor.oncallhealthandroid.api.pushnotifications.NotificationService
import ca.qualalor.oncallhealthandroid.models.NotificationPreference
import ca.qualalor.oncallhealthandroid.models.NotificationPreferences

/**
 * Holds the user's push-notification preferences. Built before the activity's onCreate, so it
 * does not touch the context when constructed.
 */
class PushNotificationPreferencesViewModel(
    private val context: Context,
    private val notificationService: NotificationService,
) {
    var preferences: NotificationPreferences = NotificationPreferences()
        private set

    fun fetchPreferences(completion: (Boolean) -> Unit) {
        notificationService.getNotificationPreferences { result ->
            result.onSuccess { preferences = it }
            completion(result.isSuccess)
        }
    }

    /**
     * Turns the preference at [index] on or off and saves all preferences; on failure the change
     * is undone and completion gets false.
     */
    fun setEnabled(index: Int, enabled: Boolean, completion: (Boolean) -> Unit) {
        val previous = preferences
        val updated = previous.preferences.toMutableList()
        updated[index] = updated[index].copy(enabled = enabled)
        preferences = previous.copy(preferences = updated)
        notificationService.saveNotificationPreferences(preferences) { result ->
            if (result.isFailure) {
                preferences = previous
            }
            completion(result.isSuccess)
        }
    }

    val count: Int
        get() = preferences.preferences.size

    fun preferenceAt(index: Int): NotificationPreference = preferences.preferences[index]
}
