/*
 * Signs a user in, chooses the regional server, and loads the session data that follows a
 * successful sign-in. The country lives in the shared WhitelabelHelper singleton, and every switch
 * goes through setUrlToCanada or setUrlToUs, which also rebuild the login, user and message
 * services. A password login that errors on Canada is retried once on the US server. Each
 * successful sign-in ends in fetchCurrentUser, so callers hear back only after the user and
 * providers load.
 */
package ca.qualalor.oncallhealthandroid.helpers

import android.content.Context
import ca.qualalor.oncallhealthandroid.api.LoginAPI
import ca.qualalor.oncallhealthandroid.api.LoginService
import ca.qualalor.oncallhealthandroid.api.MessageService
import ca.qualalor.oncallhealthandroid.api.UserProvider
import ca.qualalor.oncallhealthandroid.api.UserService
import ca.qualalor.oncallhealthandroid.environment.Country
import ca.qualalor.oncallhealthandroid.environment.WhitelabelHelper
import ca.qualalor.oncallhealthandroid.messaging.MessageSharedPreferences
import ca.qualalor.oncallhealthandroid.models.login.LoginState
import ca.qualalor.oncallhealthandroid.monitoring.Monitor
import ca.qualalor.oncallhealthandroid.helpers.mixpanel.MixpanelTracking
import com.google.gson.Gson
import com.google.gson.JsonObject

class LoginHelper (
    val context: Context,
    private val loginService: LoginService,
    internal val messageService: MessageService,
    private val userService: UserService,
    internal val userProvider: UserProvider,
    internal val monitor: Monitor,
    resetBaseUrl: Boolean = true
) {

    /**
     * With the default resetBaseUrl of true, building a helper moves the shared country back to
     * Canada for every other WhitelabelHelper user.
     */
    init {
        if (resetBaseUrl) {
            setUrlToCanada()
        }
    }

    fun login(username: String, password: String, callback: (LoginState) -> Unit) {
        // A Result holds either a value or an exception, so exactly one of the two branches below
        // runs per response.
        loginService.login(username, password) {
            val state = it.getOrNull()
            if (state != null) {
                // A LOGGED_IN state whose user load then fails is reported as FAILED_TO_LOGIN; any
                // other state is passed through unchanged.
                if (state == LoginState.LOGGED_IN) {
                    fetchCurrentUser { success ->
                        callback(if (success) state else LoginState.FAILED_TO_LOGIN)
                    }
                } else {
                    callback(state)
                }
            }
            // Login failed on the Canadian server: retry on the US server when allowed
            it.exceptionOrNull()?.let {
                // The retry runs only when the current country is Canada and US is allowed;
                // otherwise the error ends as FAILED_TO_LOGIN.
                if (WhitelabelHelper.getInstance().country == Country.CA && WhitelabelHelper.getInstance().canSetCountry(Country.US)) {
                    setUrlToUs()
                    loginService.login(username, password) {
                        val newState = it.getOrNull()
                        if (newState != null) {
                            if (newState == LoginState.LOGGED_IN) {
                                fetchCurrentUser { success ->
                                    if (success) {
                                        callback(newState)
                                    } else {
                                        // A failed user load after a US login restores Canada
                                        // before reporting failure.
                                        setUrlToCanada()
                                        callback(LoginState.FAILED_TO_LOGIN)
                                    }
                                }
                            } else {
                                callback(newState)
                            }
                        }
                        it.exceptionOrNull()?.let {
                            setUrlToCanada()
                            callback(LoginState.FAILED_TO_LOGIN)
                        }
                    }
                } else {
                    callback(LoginState.FAILED_TO_LOGIN)
                }
            }
        }
    }

    fun loginUsingSecureLoginLink(host: String, token: String, completion: (LoginAPI.SecureLoginLinkError?) -> Unit) {
       if (host == WhitelabelHelper.getInstance().domain(Country.US)?.removePrefix("https://")) {
            setUrlToUs()
        } else {
            setUrlToCanada()
        }

        loginService.loginUsingSecureLoginLink(token) {
            it.getOrNull()?.let {
                // A signed-in token still needs the user load to succeed; otherwise the country
                // returns to Canada and the link is reported as UserDoesNotExist.
                fetchCurrentUser { success ->
                    if (success) {
                        completion(null)
                    } else {
                        setUrlToCanada()
                        completion(LoginAPI.SecureLoginLinkError.UserDoesNotExist)
                    }
                }
            }
            it.exceptionOrNull()?.let {
                setUrlToCanada()
                // The error message is read as JSON. A message that is not JSON, or a missing
                // "error_code", becomes an empty string. That code, or any other unknown one, is
                // reported as UserDoesNotExist.
                val json = runCatching { Gson().fromJson(it.localizedMessage, JsonObject::class.java) }.getOrNull()
                val errorCode = json?.get("error_code")?.asString ?: ""
                val secureLoginLinkError = LoginAPI.SecureLoginLinkError.errorFromRawValue(errorCode)
                if (secureLoginLinkError != null) {
                    completion(secureLoginLinkError)
                } else {
                    completion(LoginAPI.SecureLoginLinkError.UserDoesNotExist)
                }
            }
        }
    }

    fun startNewSession(callback: (Boolean) -> Unit) {
        fetchCurrentUser(callback)
    }

    internal fun fetchCurrentUser(callback: (Boolean) -> Unit) {
        // The user fetch starts once the landing config call completes, whatever its outcome.
        userService.getLandingConfig {
            userService.fetchCurrentUser {
                // The user is stored and tagged before providers load, so it stays set even when
                // the provider fetch fails and the callback gets false.
                it.getOrNull()?.let { user ->
                    userProvider.loggedInUser = user
                    monitor.setUser(user.id.toString())
                    MixpanelTracking().initialize(context, user)
                    fetchProviders {
                        // Message preferences are migrated whatever the provider result, and the
                        // callback then receives that result.
                        val messageSharedPreferences = MessageSharedPreferences(context, messageService, user)
                        messageSharedPreferences.migrate()
                        callback(it)
                    }
                }
                it.exceptionOrNull()?.let {
                    callback(false)
                }
            }
        }

    }

    internal fun fetchProviders(callback: (Boolean) -> Unit) {
        userService.fetchProviders() {
            it.getOrNull()?.let {
                userProvider.providers = it
                callback(true)
            }
            it.exceptionOrNull()?.let {
                callback(false)
            }
        }

    }

    internal fun setUrlToCanada() {
        // The country is set before the services are rebuilt, so they are recreated with the new
        // country in place.
        WhitelabelHelper.getInstance().setCountryTo(Country.CA)
        loginService.recreateApiService()
        userService.recreateApiService()
        messageService.recreateApiService()
    }

    internal fun setUrlToUs() {
        WhitelabelHelper.getInstance().setCountryTo(Country.US)
        loginService.recreateApiService()
        userService.recreateApiService()
        messageService.recreateApiService()
    }
}
