/*
 * Declares the Retrofit endpoints for the signed-in user, the clinic's providers, an
 * organization's external resources, the Stripe card token, password recovery, secure login links
 * and the landing configuration, along with the small request and response classes they carry.
 * Each method returns an unstarted Call, so nothing is sent until a caller executes or enqueues
 * it.
 */
package ca.qualalor.oncallhealthandroid.api

import ca.qualalor.oncallhealthandroid.models.ExternalResource
import ca.qualalor.oncallhealthandroid.models.LandingModel
import com.google.gson.annotations.SerializedName
import com.qualalor.oncallformkit.models.User
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Path

interface UserAPI {

    @GET("/api/oncallusers/?self=true")
    fun fetchCurrentUser(): Call<UserResults>

    @GET("/api/oncallusers/?clinic_providers=true")
    fun fetchProviders(): Call<UserResults>

    /**
     * List endpoints answer with an object whose results array is read into this list.
     */
    class UserResults(var results: List<User>)

    @GET("/api/organizations/{organizationId}/externalresources/")
    fun fetchExternalResources(@Path("organizationId") organizationId: String): Call<ExternalResourcesResult>

    class ExternalResourcesResult(var results: List<ExternalResource>)

    /**
     * The SerializedName fixes the JSON key, so a field naming policy does not rename it.
     */
    class StripeBody(@SerializedName(value = "stripe_creditcard_token") val token: String)

    @PATCH("/api/oncallusers/{userId}/")
    fun updateUserStripeToken(@Path("userId") userId: Int, @Body body: StripeBody): Call<Unit>

    class SecureLinkBody(val email: String)

    data class ResetPasswordBody(val currentPassword: String, val newPassword: String)

    class ForgotPasswordBody(val email: String)

    @POST("/api/secure_login_link/")
    fun sendSecureLink(@Body body: SecureLinkBody): Call<Unit>

    @POST("/api/request_reset_password_email/")
    fun forgotPassword(@Body body: ForgotPasswordBody): Call<Unit>

    @POST("/api/reset_password/")
    fun resetPassword(@Body body: ResetPasswordBody): Call<Unit>

    @GET("api/landing/")
    fun getLandingConfig(): Call<LandingModel>

}
