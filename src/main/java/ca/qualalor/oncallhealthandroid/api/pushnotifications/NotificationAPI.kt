/*
 * Declares the Retrofit endpoints for push notifications: registering this device's token on a
 * user profile, and reading and writing notification preferences at both the general and per-user
 * level. Each method returns an unstarted Call that the caller must enqueue or execute.
 */
package ca.qualalor.oncallhealthandroid.api.pushnotifications

import ca.qualalor.oncallhealthandroid.BuildConfig
import ca.qualalor.oncallhealthandroid.models.NotificationPreferences
import ca.qualalor.oncallhealthandroid.models.UserNotificationPreferences
import com.google.gson.annotations.SerializedName
import java.util.Locale
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

interface NotificationAPI {
    /**
     * The leading slash makes Retrofit resolve this path from the host root of the base URL, while
     * the other paths here are resolved relative to it.
     */
    @PATCH("/api/userprofile/{profileId}/")
    fun updatePushNotificationToken(
        @Path("profileId") profileId: Int,
        @Body body: TokenBody
    ): Call<Void?>

    @GET("api/notificationpreferences/")
    fun getPushNotificationPreferences(): Call<NotificationPreferences>

    @POST("api/notificationpreferences/")
    fun savePushNotificationPreferences(@Body body: NotificationPreferences): Call<Void?>

    @GET("api/usernotificationpreferences/{id}/")
    fun getUserNotificationPreferences(
        @Path("id") userNotificationPreferenceId: Int
    ): Call<UserNotificationPreferences>

    @PUT("api/usernotificationpreferences/{id}/")
    fun updateUserNotificationPreferences(
        @Path("id") userNotificationPreferenceId: Int,
        @Body body: UserNotificationPreferences
    ): Call<Unit>

    /**
     * Only the token must be passed; the defaults are evaluated at each construction, so the
     * language is the device locale when the body is built.
     */
    class TokenBody(
        @SerializedName("notification_token")
        val token: String?,
        @SerializedName("notification_token_platform")
        val platform: String = "android",
        @SerializedName("notification_app_version")
        val appVersion: String = BuildConfig.VERSION_NAME,
        @SerializedName("notification_language")
        val language: String = Locale.getDefault().language,
    )
}
