package ca.qualalor.oncallhealthandroid.models

import com.google.gson.annotations.SerializedName

/**
 * Appointment-reminder settings (GET/PUT api/usernotificationpreferences/{id}/).
 */
data class UserNotificationPreferences(
    @SerializedName("phone_numbers")
    val phoneNumbers: List<String> = emptyList(),
    @SerializedName("use_sms")
    val useSms: Boolean = false,
    @SerializedName("use_voice")
    val useVoice: Boolean = false,
)
