/*
 * Declares the Retrofit endpoints for signing in by password, two-factor code, secure login link
 * and SSO, along with their Gson bodies. The login and secure-link calls return a LoginModel,
 * while the session and two-factor calls return no body. SecureLoginLinkError turns the server's
 * secure login link error codes into typed throwables that a caller can branch on with when.
 */
package ca.qualalor.oncallhealthandroid.api

import ca.qualalor.oncallhealthandroid.models.login.LoginModel
import com.google.gson.annotations.SerializedName
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query

interface LoginAPI {

    class SSOLoginInfoParameters (
        val identityProvider: String,
        val clientId: String,
        val responseType: String,
        val state: String
    )

    class SSOLoginInfo (
        val url: String,
        val parameters: SSOLoginInfoParameters
    )

    class TokenBody(
        val token: String
    )

    class LoginBody(
        val username: String,
        val password: String
    )

    /**
     * The JSON key is otp, so the Kotlin name token does not match the name sent on the wire.
     */
    class TwoFactorBody (
        @SerializedName("otp")
        val token: String
    )

    class SecureLoginLinkBody (
        @SerializedName("sll_token")
        val token: String
    )

    sealed class SecureLoginLinkError: Throwable() {
        object Expired: SecureLoginLinkError()
        class AlreadyLoggedIn(val email: String): SecureLoginLinkError()
        object AlreadyUsed: SecureLoginLinkError()
        object UserDoesNotExist: SecureLoginLinkError()
        object LinkDoesNotExist: SecureLoginLinkError()

        companion object {
            /**
             * Matches the exact code string. Any other value, including an unrelated error code,
             * returns null, so callers need their own fallback.
             */
            fun errorFromRawValue(rawValue: String): SecureLoginLinkError? {
                return when (rawValue) {
                    "SECURE_LOGIN_LINK_1" -> Expired
                    "SECURE_LOGIN_LINK_2" -> AlreadyLoggedIn("")
                    "SECURE_LOGIN_LINK_3" -> AlreadyUsed
                    "SECURE_LOGIN_LINK_4" -> UserDoesNotExist
                    "SECURE_LOGIN_LINK_5" -> LinkDoesNotExist
                    else -> null
                }
            }
        }
    }

    companion object {
        const val ssoRedirectUrl = "oncallmobile://sso/login"
    }

    @GET("/sso/login-info")
    fun getSsoLoginUrl(): Call<SSOLoginInfo>

    /**
     * Default arguments are filled in left to right at the call site, so the X-OIDC-State header
     * repeats the state passed in, and redirect_uri is the ssoRedirectUrl constant unless
     * overridden.
     */
    @GET("/sso/api-login")
    fun getTokenFromSso(
        @Query("code") code: String,
        @Query("state") state: String,
        @Query("redirect_uri") redirectUri: String = ssoRedirectUrl,
        @Header("X-OIDC-State") oidcState: String = state
    ): Call<LoginModel>

    /**
     * Posts the token and expects no response body, so success carries only Unit.
     */
    @POST("/api/login")
    fun getSessionFromToken(@Body tokenBody: TokenBody): Call<Unit>

    /**
     * Generate the OnCall account token for future use.
     * @param loginBody Username and password
     * @return Retrofit
     */
    @POST("/api/api-token-auth/")
    fun login(
        @Body loginBody: LoginBody
    ): Call<LoginModel>

    @POST("/api/mobile_securelogin/")
    fun loginUsingSecureLoginLink(
        @Body secureLoginLinkBody: SecureLoginLinkBody
    ): Call<LoginModel>

    /**
     * Submit the One-Time Password shared with the user to continue logging in.
     * @param twoFactorBody Two factor authentication token
     * @return Retrofit
     */
    @POST("/api/second-factor/")
    fun validateTwoFactorCode(@Body twoFactorBody: TwoFactorBody): Call<Unit>
}
