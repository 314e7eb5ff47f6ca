/*
 * Wraps the login endpoints of LoginAPI and turns each response into a Result for the caller's
 * completion. The password, SSO and secure-link flows store the returned token through
 * saveTokenToKeychain before they report success. getSessionFromToken reads the inherited token
 * property, so it only returns cookies once a token is present. Errors from makeCall are passed on
 * unchanged, apart from the session call, which builds its own errors.
 */
package ca.qualalor.oncallhealthandroid.api

import android.content.Context
import ca.qualalor.oncallhealthandroid.models.login.LoginState
import ca.qualalor.oncallhealthandroid.models.login.TwoFactorAuthType
import ca.qualalor.oncallhealthandroid.monitoring.Monitor
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class LoginService(
    private val context: Context,
    userProvider: UserProvider,
    private val monitor: Monitor
) : OnCallRequest<LoginAPI>(
    context = context,
    userProvider = userProvider,
    apiClass = LoginAPI::class.java
) {
    fun login(
        username: String,
        password: String,
        completion: Completion<LoginState>
    ) {
        makeCall(
            call = apiService.login(LoginAPI.LoginBody(username, password)),
            monitor = monitor,
            completion = { result ->
                result.onSuccess { response ->
                    val twoFactor = response.secondFactor
                    // A second-factor block in the response means the login is not finished yet,
                    // and its type decides which LoginState is reported.
                    if (twoFactor != null) {
                        // Any type other than SMS yields UNSUPPORTED_SECOND_FACTOR_TYPE, and in
                        // that case no token is stored.
                        when (twoFactor.type) {
                            TwoFactorAuthType.SMS -> {
                                // The token is stored before the SMS code is checked, because
                                // validateTwoFactorCode sends only the code in its body.
                                saveTokenToKeychain(context, response.token)
                                // When smsLastDigits is null, "-" is shown in place of the digits.
                                completion(Result.success(LoginState.REQUIRES_SECOND_FACTOR(
                                    LoginState.TwoFactorAuthDetails.SMS(twoFactor.smsLastDigits ?: "-")
                                )))
                            }
                            else -> completion(Result.success(LoginState.UNSUPPORTED_SECOND_FACTOR_TYPE))
                        }
                    } else {
                        // With no second factor the login is complete, so the token is stored and
                        // LOGGED_IN is reported.
                        saveTokenToKeychain(context, response.token)
                        completion(Result.success(LoginState.LOGGED_IN))
                    }
                }
                result.onFailure {
                    completion(Result.failure(it))
                }
            }
        )
    }

    fun getSsoLoginUrl(
        completion: Completion<LoginAPI.SSOLoginInfo>
    ) {
        makeCall(
            call = apiService.getSsoLoginUrl(),
            monitor = monitor,
            completion = completion
        )
    }

    fun getTokenFromSso(
        code: String,
        state: String,
        completion: Completion<Unit>
    ) {
        makeCall(
            call = apiService.getTokenFromSso(code, state),
            monitor = monitor,
            completion = { result ->
                result.onSuccess { response ->
                    saveTokenToKeychain(context, response.token)
                    // The response body is dropped, and success only signals that the token was
                    // stored.
                    completion(Result.success(Unit))
                }
                result.onFailure {
                    completion(Result.failure(it))
                }
            }
        )
    }

    fun getSessionFromToken(
        completion: Completion<List<String>>
    ) {
        // The token is copied into a local value so the null check smart-casts it.
        val apiToken = token
        if (apiToken != null) {
            val call = apiService.getSessionFromToken(LoginAPI.TokenBody(apiToken))
            // This call is enqueued directly rather than through makeCall, so the monitor does not
            // receive it.
            call.enqueue(object : Callback<Unit> {
                override fun onResponse(call: Call<Unit>, response: Response<Unit>) {
                    if (response.isSuccessful) {
                        // Every Set-Cookie header value is returned; if the response has none, the
                        // list is empty.
                        completion(Result.success(response.headers().values("Set-Cookie")))
                    } else {
                        // An HTTP error status and a transport failure (below) both become the
                        // same generic ApiError, and the original cause is lost.
                        completion(Result.failure(ApiError("An error occurred")))
                    }
                }

                override fun onFailure(call: Call<Unit>, t: Throwable) {
                    completion(Result.failure(ApiError("An error occurred")))
                }
            })
        } else {
            // Without a token the completion runs at once, on the calling thread, and no request
            // is made.
            completion(Result.failure(ApiError("No token found")))
        }
    }

    fun validateTwoFactorCode(
        code: String,
        completion: Completion<Unit>
    ) {
        makeCall(
            call = apiService.validateTwoFactorCode(LoginAPI.TwoFactorBody(code)),
            monitor = monitor,
            completion = completion
        )
    }

    fun loginUsingSecureLoginLink(
        token: String,
        completion: Completion<Unit>
    ) {
        makeCall(
            call = apiService.loginUsingSecureLoginLink(LoginAPI.SecureLoginLinkBody(token)),
            monitor = monitor,
            completion = { result ->
                result.onSuccess { response ->
                    saveTokenToKeychain(context, response.token)
                    completion(Result.success(Unit))
                }
                result.onFailure {
                    completion(Result.failure(it))
                }
            }
        )
    }
}
