package ca.qualalor.oncallhealthandroid.api

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import ca.qualalor.oncallhealthandroid.MainActivity
import ca.qualalor.oncallhealthandroid.api.websocket.WebSocketService
import ca.qualalor.oncallhealthandroid.environment.WhitelabelHelper
import ca.qualalor.oncallhealthandroid.monitoring.Monitor
import com.google.gson.FieldNamingPolicy
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import java.util.concurrent.Executor
import okhttp3.OkHttpClient
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Result callback of every service call.
 */
typealias Completion<T> = (Result<T>) -> Unit

/**
 * A request the server answered with a non-2xx status. The message is the raw error body, so
 * callers can parse it (e.g. the secure-link "error_code").
 */
class ApiError(message: String) : Exception(message)

/**
 * Delivered as the failure of a call that was cancelled before it completed.
 */
class CancelledApiCall : Throwable("The call was cancelled")

/**
 * Base of every service: builds the Retrofit client of apiClass against the current country's
 * white-label domain, sends the stored token with each request and reports results on the main
 * thread.
 */
open class OnCallRequest<T>(
    context: Context,
    userProvider: UserProvider,
    private val requiresAuthorization: Boolean = true,
    private val apiVersion: Int? = null,
    private val apiClass: Class<T>
) {
    @get:JvmName("apiServiceInstance")
    protected var apiService: T
        private set

    init {
        // Keep the in-memory token in step with what is stored on this device.
        token = storedToken(context)
        apiService = createApiService()
    }

    protected fun getApiService(): T = apiService

    /**
     * Rebuilds the client, so that it uses the domain of the country that is current now.
     */
    fun recreateApiService() {
        apiService = createApiService()
    }

    private fun createApiService(): T {
        val client = OkHttpClient.Builder()
            .addInterceptor { chain ->
                val builder = chain.request().newBuilder()
                token?.takeIf { it.isNotEmpty() }?.let { builder.header("Authorization", "Token $it") }
                apiVersion?.let { builder.header("Accept", "application/json; version=$it") }
                chain.proceed(builder.build())
            }
            .build()

        return Retrofit.Builder()
            .baseUrl(WhitelabelHelper.instance.configuration.domain)
            .client(client)
            .callbackExecutor(mainThreadExecutor)
            .addConverterFactory(GsonConverterFactory.create(gson))
            .build()
            .create(apiClass)
    }

    fun <R> makeCall(call: Call<R>, monitor: Monitor, completion: (Result<R>) -> Unit) {
        call.makeCall(monitor, completion)
    }

    companion object {
        private const val PREFERENCES = "oncall_keychain"
        private const val TOKEN_KEY = "token"

        /**
         * The server speaks snake_case JSON and ISO-8601 dates.
         */
        internal val gson: Gson = GsonBuilder()
            .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
            .setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX")
            .create()

        internal val mainThreadExecutor = Executor { Handler(Looper.getMainLooper()).post(it) }

        /**
         * In-memory copy of the stored API token.
         */
        @get:JvmName("currentToken")
        var token: String? = null
            private set

        fun getToken(): String? = token

        private fun storedToken(context: Context): String? =
            context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getString(TOKEN_KEY, null)

        fun hasToken(context: Context): Boolean {
            token = storedToken(context)
            return !token.isNullOrEmpty()
        }

        /**
         * Stores the token on the device; null clears it.
         */
        fun saveTokenToKeychain(context: Context, token: String?) {
            context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit()
                .putString(TOKEN_KEY, token)
                .apply()
            this.token = token
        }

        /**
         * Forgets the token and the cached user data and closes the live connection. With
         * restart, the app starts over at MainActivity, which asks for a login.
         */
        fun logout(
            context: Context,
            userProvider: UserProvider,
            restart: Boolean = true,
            completion: (() -> Unit)? = null
        ) {
            saveTokenToKeychain(context, null)
            userProvider.clearData()
            WebSocketService(context.applicationContext).close()

            if (restart) {
                val intent = Intent(context, MainActivity::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                context.startActivity(intent)
            }

            completion?.invoke()
        }
    }
}
