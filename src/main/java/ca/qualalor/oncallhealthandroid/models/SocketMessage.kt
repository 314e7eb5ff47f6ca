package ca.qualalor.oncallhealthandroid.models

/**
 * An event pushed on the WebSocket, e.g. {"type":"MESSAGE_POSTED","thread_id":1,"appointment_id":2,"user_id":3}.
 */
class SocketMessage(
    val type: String? = null,
    val threadId: Int = 0,
    val appointmentId: Int = 0,
    val userId: Int = 0
)
