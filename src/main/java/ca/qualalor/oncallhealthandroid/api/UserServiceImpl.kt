/*
 * Implements UserService by turning each UserAPI call into a callback result, where makeCall's
 * Result is unwrapped, mapped to its payload or passed on, and then handed to the completion.
 * Password and secure-link requests may go on to a second request against a separately built US
 * client, and that request's answer then decides the Boolean. The landing configuration is written
 * into the shared UserProvider rather than returned, so callers must wait for the completion
 * before reading it.
 */
package ca.qualalor.oncallhealthandroid.api

import android.content.Context
import ca.qualalor.oncallhealthandroid.environment.Country
import ca.qualalor.oncallhealthandroid.environment.WhitelabelHelper
import ca.qualalor.oncallhealthandroid.models.ExternalResource
import ca.qualalor.oncallhealthandroid.monitoring.Monitor
import com.google.gson.FieldNamingPolicy
import com.google.gson.GsonBuilder
import com.qualalor.oncallformkit.models.User
import kotlin.Result.Companion.failure
import kotlin.Result.Companion.success
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class UserServiceImpl(context: Context,
                      private val userProvider: UserProvider,
                      private val monitor: Monitor): OnCallRequest<UserAPI>(context, userProvider, apiClass = UserAPI::class.java), UserService {

    override fun fetchCurrentUser(completion: (Result<User>) -> Unit) {
        getApiService().fetchCurrentUser().makeCall(monitor) { result ->
            result.onSuccess {
                // An empty results list becomes a failure, and when several users come back only
                // the first is returned.
                it.results.firstOrNull()?.also {
                    completion(success(it))
                } ?: completion(failure(ApiError("No users returned")))
            }
            result.onFailure {
                completion(failure(it))
            }
        }
    }

    override fun fetchProviders(completion: (Result<List<User>>) -> Unit) {
        getApiService().fetchProviders().makeCall(monitor) { result ->
            completion(result.map { it.results })
        }
    }

    override fun fetchExternalResources(organizationId: String, completion: (Result<List<ExternalResource>>) -> Unit) {
        getApiService().fetchExternalResources(organizationId).makeCall(monitor) { result ->
            completion(result.map { it.results })
        }
    }

    override fun updateUserStripeToken(userId: Int, body: UserAPI.StripeBody, completion: (Result<Unit>) -> Unit) {
        // The completion is handed on directly, so it sees makeCall's Result unchanged.
        getApiService().updateUserStripeToken(userId, body).makeCall(monitor, completion)
    }

    override fun forgotPassword(email: String, completion: (Boolean) -> Unit) {
        // Outside the US, the request is also sent to the US server
        getApiService().forgotPassword(UserAPI.ForgotPasswordBody(email)).makeCallIgnoringResponseBody(monitor) {
            it.onSuccess {
                // For the US, true is reported whether or not the request succeeded; with no US domain,
                // this call's answer. Elsewhere the answer comes from the US server call, even when this call failed.
                if (WhitelabelHelper.getInstance().country == Country.US || WhitelabelHelper.getInstance().domain(Country.US) == null) {
                    completion(true)
                } else {
                    sendForgotPasswordEmailForUS(email) { completion(it) }
                }
            }
            // On failure the US always gets true, while any other country defers to the US
            // request. With no US domain that request is never made and false is reported, so a
            // failing call in another country with no US domain yields false.
            it.exceptionOrNull()?.let {
                if (WhitelabelHelper.getInstance().country == Country.US) {
                    completion(true)
                } else {
                    sendForgotPasswordEmailForUS(email) { completion(it) }
                }
            }
        }
    }

    override fun sendSecureLink(email: String, completion: (Boolean) -> Unit) {
        // Outside the US, the request is also sent to the US server
        getApiService().sendSecureLink(UserAPI.SecureLinkBody(email)).makeCall(monitor) {
            it.onSuccess {
                // Same rule as forgotPassword: the US always reports true, a clinic with no US domain
                // this call's answer, and other countries defer to the US server's result.
                if (WhitelabelHelper.getInstance().country == Country.US || WhitelabelHelper.getInstance().domain(Country.US) == null) {
                    completion(true)
                } else {
                    sendSecureLinkForUS(email) { completion(it) }
                }
            }
            // Mirrors the failure branch of forgotPassword, so outside the US with no US domain
            // this ends in false.
            it.exceptionOrNull()?.let {
                if (WhitelabelHelper.getInstance().country == Country.US) {
                    completion(true)
                } else {
                    sendSecureLinkForUS(email) { completion(it) }
                }
            }
        }
    }

    override fun resetPassword(currentPassword: String,
                               newPassword: String,
                               completion: (Result<Unit>) -> Unit) {
        // The Result, including any failure, reaches the caller unchanged.
        getApiService()
            .resetPassword(UserAPI
                .ResetPasswordBody(currentPassword, newPassword))
            .makeCall(
                monitor
            ) { result ->
                completion(result)
            }
    }

    override fun getLandingConfig(completion: () -> Unit) {
        getApiService().getLandingConfig().makeCall(monitor) {
            it.onSuccess {
                // An empty results list stores null here, replacing any earlier configuration.
                userProvider.landingConfig = it.results.firstOrNull()
                completion()
            }
            // A failure still calls completion but leaves the stored configuration as it was.
            it.exceptionOrNull()?.let {
                completion()
            }
        }
    }

    override fun sendForgotPasswordEmailForUS(email: String, completion: (Boolean) -> Unit) {
        // Builds a fresh US client on each call, and when no US domain is configured no request is
        // made and false is reported.
        generateUsRetrofitService()
            ?.forgotPassword(UserAPI.ForgotPasswordBody(email))
            ?.makeCallIgnoringResponseBody(monitor) { completion(it.isSuccess) }
            ?: completion(false)
    }

    override fun sendSecureLinkForUS(email: String, completion: (Boolean) -> Unit) {
        // Only the request's success counts, and the response body is not looked at.
        generateUsRetrofitService()
            ?.sendSecureLink(UserAPI.SecureLinkBody(email))
            ?.makeCall(
                monitor
            ) { completion(it.isSuccess) }
            ?: completion(false)
    }

    // Client for the US domain, or null when none is configured
    override fun generateUsRetrofitService(): UserAPI? {
        // Retrofit rejects a base URL whose path does not end in a slash.
        val baseUrl = WhitelabelHelper.getInstance().domain(Country.US)
        if (baseUrl != null) {
            // Callbacks are delivered on mainThreadExecutor, and Gson maps camelCase fields to
            // snake_case keys, so ResetPasswordBody's currentPassword is sent as current_password
            // unless a SerializedName sets the key.
            return Retrofit.Builder()
                .baseUrl(baseUrl)
                .callbackExecutor(mainThreadExecutor)
                .addConverterFactory(GsonConverterFactory.create(GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create()))
                .build()
                .create(UserAPI::class.java)
        }
        return null
    }
}
