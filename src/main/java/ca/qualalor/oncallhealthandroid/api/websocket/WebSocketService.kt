/*
 * Keeps one process-wide web socket to the server, opened with the current auth token, and
 * rebroadcasts each incoming text message locally. The socket and retry counter live in the
 * companion object, so all instances share them. Close and failure callbacks clear the socket, and
 * failures schedule reconnects with a growing delay.
 */
package ca.qualalor.oncallhealthandroid.api.websocket

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import ca.qualalor.oncallhealthandroid.api.OnCallRequest
import ca.qualalor.oncallhealthandroid.environment.URL
import ca.qualalor.oncallhealthandroid.models.SocketMessage
import com.google.gson.FieldNamingPolicy
import com.google.gson.GsonBuilder
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener

/**
 * Responsibilities of this service:
 * - Listen to any incoming messages
 * - Connect/Close the connection
 * - Notify any listeners & collaborators
 **/
class WebSocketService(val context: Context) : WebSocketListener() {
    companion object {
        private var socketRetryCount: Int = 0
        private var webSocket: WebSocket? = null
    }

    fun connect() {
        if (webSocket != null) {
            return
        }

        // A zero read timeout disables it, so an idle socket is not dropped while waiting for
        // messages.
        val client = OkHttpClient.Builder().readTimeout(0, TimeUnit.MILLISECONDS).build()

        // Construct the WebSocket request
        val request = Request.Builder()
            .url(URL.WEBSOCKET_URL)
            .header("X-Authorization", "Token ${OnCallRequest.token}")
            .build()

        webSocket = client.newWebSocket(request, this)
        client.dispatcher.executorService.shutdown()
    }

    fun close(code: Int = 1000) {
        webSocket?.close(code, null)
    }

    override fun onMessage(webSocket: WebSocket, text: String) {
        super.onMessage(webSocket, text)

        // The naming policy maps snake_case JSON keys to camelCase fields, for example thread_id
        // to threadId.
        val socketMessage =
            GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                .create().fromJson(
                    text,
                    SocketMessage::class.java
                )
        val intent = Intent("didReceiveMessage")
        intent.putExtra("threadId", socketMessage.threadId)
        intent.putExtra("appointmentId", socketMessage.appointmentId)
        intent.putExtra("type", socketMessage.type)
        intent.putExtra("userId", socketMessage.userId)

        LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
    }

    override fun onOpen(webSocket: WebSocket, response: Response) {
        super.onOpen(webSocket, response)

        socketRetryCount = 0
    }

    override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
        super.onClosed(webSocket, code, reason)

        WebSocketService.webSocket = null
    }

    override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
        super.onFailure(webSocket, t, response)

        // The parameter shadows the companion field, hence the qualified name; clearing it lets
        // the next connect open a new socket.
        WebSocketService.webSocket = null
        socketRetryCount++

        if (socketRetryCount < 50) {
            Handler(Looper.getMainLooper()).postDelayed({
                connect()
            }, socketRetryCount * 1000L)
        } else {
            socketRetryCount = 0
        }
    }
}
