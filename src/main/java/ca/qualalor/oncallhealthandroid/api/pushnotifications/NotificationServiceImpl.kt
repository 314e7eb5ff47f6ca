/*
 * Implements NotificationService over the NotificationAPI calls, with apiService supplied by the
 * OnCallRequest base class. Most methods build a call and pass it, with the monitor, to the shared
 * makeCall helper, which reports the outcome to the completion callback. Token registration
 * instead enqueues its call with its own Retrofit callback.
 */
package ca.qualalor.oncallhealthandroid.api.pushnotifications

import android.content.Context
import ca.qualalor.oncallhealthandroid.api.OnCallRequest
import ca.qualalor.oncallhealthandroid.api.UserProvider
import ca.qualalor.oncallhealthandroid.api.makeCall
import ca.qualalor.oncallhealthandroid.models.NotificationPreferences
import ca.qualalor.oncallhealthandroid.models.UserNotificationPreferences
import ca.qualalor.oncallhealthandroid.monitoring.Monitor
import kotlin.Result
import retrofit2.Call
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Response

class NotificationServiceImpl(
    context: Context,
    userProvider: UserProvider,
    private val monitor: Monitor
) : OnCallRequest<NotificationAPI>(
    context,
    userProvider,
    true,
    apiClass = NotificationAPI::class.java
), NotificationService {
    override fun updatePushNotificationToken(
        profileId: Int,
        fcmToken: String?,
        completion: (Result<Unit>) -> Unit
    ) {
        // Retrofit calls onResponse for any HTTP status, so a non-2xx response is turned into a
        // failure here by wrapping it in an HttpException; onFailure covers requests that got no
        // response at all.
        val callback = object : Callback<Void?> {
            override fun onResponse(call: Call<Void?>, response: Response<Void?>) {
                if (response.isSuccessful) {
                    completion(Result.success(Unit))
                } else {
                    completion(Result.failure(HttpException(response)))
                }
            }

            override fun onFailure(call: Call<Void?>, t: Throwable) {
                completion(Result.failure(t))
            }
        }

        // The token may be null; the other body fields take their defaults from TokenBody.
        val call = apiService.updatePushNotificationToken(
            profileId,
            NotificationAPI.TokenBody(fcmToken)
        )

        // Enqueue runs the request asynchronously, so this method returns before completion is
        // called.
        call.enqueue(callback)
    }

    override fun getNotificationPreferences(completion: (Result<NotificationPreferences>) -> Unit) {
        val call = apiService.getPushNotificationPreferences()

        makeCall(call, monitor, completion)
    }

    override fun saveNotificationPreferences(
        preferences: NotificationPreferences,
        completion: (Result<Unit>) -> Unit
    ) {
        // The endpoint returns no body; only success or failure is passed on
        val callback = { result: Result<Void?> -> completion(result.map { }) }
        val call = apiService.savePushNotificationPreferences(preferences)

        makeCall(call, monitor, callback)

    }

    override fun getUserNotificationPreferences(
        notificationPreferenceId: Int,
        completion: (Result<UserNotificationPreferences>) -> Unit
    ) {
        val call = apiService.getUserNotificationPreferences(notificationPreferenceId)

        makeCall(call, monitor, completion)
    }

    override fun updateUserNotificationPreferences(
        notificationPreferenceId: Int,
        preferences: UserNotificationPreferences,
        completion: (Result<Unit>) -> Unit
    ) {
        val call = apiService.updateUserNotificationPreferences(
            notificationPreferenceId,
            preferences
        )

        // The call is typed Call<Unit>, so the result already matches the completion type and
        // needs no mapping, unlike in saveNotificationPreferences.
        makeCall(call, monitor, completion)
    }
}
