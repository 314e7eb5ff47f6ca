/*
 * Endpoints for message threads. The thread list uses the v2 path, while the other thread
 * endpoints use the unversioned path.
 */
package ca.qualalor.oncallhealthandroid.api

import ca.qualalor.oncallhealthandroid.models.Message
import ca.qualalor.oncallhealthandroid.models.MessageThread
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface MessagesAPI {

    /**
     * results is a var, so a caller can replace the decoded list. totalUnreadMessageCount is read
     * from total_unread_message_count.
     */
    class MessageThreadResults(
        val count: Int,
        var results: List<MessageThread>,
        val totalUnreadMessageCount: Int
    )

    /**
     * MutableList lets callers add to the decoded messages in place.
     */
    class MessagesInThreadResults(val results: MutableList<Message>)

    class MessageBody(val text: String)

    class AnnouncementBody(val announcement: String)

    /**
     * Pages start at 1.
     */
    @GET("/messaging/api/v2/threads/")
    fun fetchThreads(
        @Query("completed") completed: String,
        @Query("page") page: Int,
        @Query("page_size") pageSize: Int
    ): Call<MessageThreadResults>

    @GET("/messaging/api/threads/{threadId}/")
    fun fetchMessageThread(@Path("threadId") threadId: Int): Call<MessageThread>

    /**
     * Paged by page and page_size, like fetchThreads.
     */
    @GET("/messaging/api/threads/{threadId}/messages/")
    fun fetchMessagesInThread(
        @Path("threadId") threadId: Int,
        @Query("page") page: Int,
        @Query("page_size") pageSize: Int
    ): Call<MessagesInThreadResults>

    @POST("/messaging/api/threads/{threadId}/messages/")
    fun sendMessage(@Path("threadId") threadId: Int, @Body body: MessageBody): Call<Message>

    /**
     * PATCHes the thread itself with the new announcement text.
     */
    @PATCH("/messaging/api/threads/{threadId}/")
    fun updateAnnouncement(@Path("threadId") threadId: Int, @Body body: AnnouncementBody): Call<Unit>

    /**
     * Sends no body.
     */
    @POST("/messaging/api/threads/{threadId}/read/")
    fun markThreadAsRead(@Path("threadId") threadId: Int): Call<Unit>
}
