/*
 * Declares the push notification calls: registering or clearing this device's token for a profile,
 * and reading and saving both preference sets. Every call reports through a completion that takes
 * a Result.
 */
package ca.qualalor.oncallhealthandroid.api.pushnotifications

import ca.qualalor.oncallhealthandroid.models.NotificationPreferences
import ca.qualalor.oncallhealthandroid.models.UserNotificationPreferences

interface NotificationService {
    /**
     * A null token unregisters the device from push notifications.
     */
    fun updatePushNotificationToken(profileId: Int, fcmToken: String? = null, completion: (Result<Unit>) -> Unit)
    fun getNotificationPreferences(completion: (Result<NotificationPreferences>) -> Unit)
    fun saveNotificationPreferences(preferences: NotificationPreferences, completion: (Result<Unit>) -> Unit)
    /**
     * Unlike the account-wide preferences above, these are read and written by a preference id.
     */
    fun getUserNotificationPreferences(notificationPreferenceId: Int, completion: (Result<UserNotificationPreferences>) -> Unit)
    fun updateUserNotificationPreferences(notificationPreferenceId: Int, preferences: UserNotificationPreferences, completion: (Result<Unit>) -> Unit)
}
