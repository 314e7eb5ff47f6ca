package ca.qualalor.oncallhealthandroid.api

import ca.qualalor.oncallhealthandroid.monitoring.Monitor
import java.lang.reflect.ParameterizedType
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Invocation
import retrofit2.Response

/**
 * Enqueues the call and reports its outcome on the main thread: the body on a 2xx reply, an
 * ApiError carrying the raw error body otherwise, CancelledApiCall for a cancelled call and the
 * transport error for any other failure. Failures are reported to the monitor.
 */
fun <R> Call<R>.makeCall(monitor: Monitor, completion: (Result<R>) -> Unit) {
    enqueue(object : Callback<R> {
        override fun onResponse(call: Call<R>, response: Response<R>) {
            if (response.isSuccessful) {
                val body = response.body() ?: if (call.returnsUnit()) Unit else null
                @Suppress("UNCHECKED_CAST")
                completion(Result.success(body as R))
            } else {
                completion(Result.failure(call.apiError(response, monitor)))
            }
        }

        override fun onFailure(call: Call<R>, t: Throwable) {
            completion(Result.failure(call.transportError(t, monitor)))
        }
    })
}

/**
 * Like makeCall, but any 2xx reply is a success whatever its body.
 */
fun Call<*>.makeCallIgnoringResponseBody(monitor: Monitor, completion: (Result<Unit>) -> Unit) {
    @Suppress("UNCHECKED_CAST")
    (this as Call<Any?>).enqueue(object : Callback<Any?> {
        override fun onResponse(call: Call<Any?>, response: Response<Any?>) {
            if (response.isSuccessful) {
                completion(Result.success(Unit))
            } else {
                completion(Result.failure(call.apiError(response, monitor)))
            }
        }

        override fun onFailure(call: Call<Any?>, t: Throwable) {
            completion(Result.failure(call.transportError(t, monitor)))
        }
    })
}

private fun Call<*>.apiError(response: Response<*>, monitor: Monitor): ApiError {
    val error = ApiError(response.errorBody()?.string() ?: "")
    monitor.leaveBreadcrumb("${request().method} ${request().url.encodedPath} failed with HTTP ${response.code()}")
    monitor.notify(error)
    return error
}

private fun Call<*>.transportError(t: Throwable, monitor: Monitor): Throwable {
    if (isCanceled) return CancelledApiCall()
    monitor.leaveBreadcrumb("${request().method} ${request().url.encodedPath} failed: ${t.message}")
    monitor.notify(t)
    return t
}

/**
 * True when the interface method behind this call is declared as Call<Unit>, whose empty replies
 * (e.g. 204) have no body to convert.
 */
private fun Call<*>.returnsUnit(): Boolean {
    val returnType = request().tag(Invocation::class.java)?.method()?.genericReturnType
    return (returnType as? ParameterizedType)?.actualTypeArguments?.firstOrNull() == Unit::class.java
}
