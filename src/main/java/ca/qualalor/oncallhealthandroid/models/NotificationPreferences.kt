package ca.qualalor.oncallhealthandroid.models

import com.google.gson.annotations.SerializedName

/**
 * Push-notification preferences of the signed-in user (GET/POST api/notificationpreferences/):
 * one on/off entry per kind of notification.
 */
data class NotificationPreferences(
    @SerializedName("preferences")
    val preferences: List<NotificationPreference> = emptyList(),
)

data class NotificationPreference(
    @SerializedName("key")
    val key: String = "",
    @SerializedName("name")
    val name: String = "",
    @SerializedName("enabled")
    val enabled: Boolean = false,
)
