/*
 * Wraps the version 4 thread and message endpoints of MessagesAPI, reordering some results on the
 * client before passing them to the completion. Both paged fetch methods return the underlying
 * Retrofit Call, which lets a caller hold on to it or cancel it while the completion is still
 * pending. The other methods pass makeCall's Result through unchanged.
 */
package ca.qualalor.oncallhealthandroid.api

import android.content.Context
import ca.qualalor.oncallhealthandroid.api.MessagesAPI.AnnouncementBody
import ca.qualalor.oncallhealthandroid.api.MessagesAPI.MessageBody
import ca.qualalor.oncallhealthandroid.api.MessagesAPI.MessageThreadResults
import ca.qualalor.oncallhealthandroid.api.MessagesAPI.MessagesInThreadResults
import ca.qualalor.oncallhealthandroid.models.Message
import ca.qualalor.oncallhealthandroid.models.MessageThread
import ca.qualalor.oncallhealthandroid.monitoring.Monitor
import retrofit2.Call

class MessageService(
    context: Context,
    userProvider: UserProvider,
    private val monitor: Monitor
) : OnCallRequest<MessagesAPI>(context = context, userProvider = userProvider, apiVersion = 4, apiClass = MessagesAPI::class.java) {
    fun fetchAllThreads(
        completed: Boolean,
        page: Int,
        completion: Completion<MessageThreadResults>
    ): Call<MessageThreadResults> {
        // The completed flag is sent as the string "True" or "False", and the page size is fixed
        // at 20.
        val call = apiService.fetchThreads(
            if (completed) "True" else "False",
            page,
            20
        )
        makeCall(
            call = call,
            monitor = monitor,
            completion = { result ->
                result.onSuccess {
                    // Sorting happens within the received page only, newest latestTime first, and
                    // the results list is replaced with the sorted copy.
                    it.results = it.results.sortedByDescending { thread -> thread.latestTime }
                    completion(Result.success(it))
                }
                result.onFailure {
                    completion(Result.failure(it))
                }
            }
        )
        // The call is returned straight away, before the completion has run.
        return call
    }

    fun fetchMessageThread(
        threadId: Int,
        completion: Completion<MessageThread>
    ) {
        makeCall(
            call = apiService.fetchMessageThread(threadId),
            monitor = monitor,
            completion = completion
        )
    }

    fun fetchMessagesInThread(
        threadId: Int,
        page: Int,
        pageSize: Int = 20,
        completion: Completion<MessagesInThreadResults>
    ): Call<MessagesInThreadResults> {
        val call = apiService.fetchMessagesInThread(threadId, page, pageSize)
        makeCall(
            call = call,
            monitor = monitor,
            completion = { result ->
                result.onSuccess {
                    // The guard skips lists of zero or one message; sortBy then reorders the
                    // results in place, oldest createdAt first.
                    if (it.results.size > 1) {
                        it.results.sortBy { message -> message.createdAt }
                    }
                    completion(Result.success(it))
                }
                result.onFailure {
                    completion(Result.failure(it))
                }
            }
        )
        return call
    }

    fun sendMessage(
        text: String,
        threadId: Int,
        completion: Completion<Message>
    ) {
        makeCall(
            call = apiService.sendMessage(threadId, MessageBody(text)),
            monitor = monitor,
            completion = completion
        )
    }

    fun updateAnnouncement(
        announcementText: String,
        threadId: Int,
        completion: Completion<Unit>
    ) {
        makeCall(
            call = apiService.updateAnnouncement(threadId, AnnouncementBody(announcementText)),
            monitor = monitor,
            completion = completion
        )
    }

    fun markThreadAsRead(
        threadId: Int,
        completion: Completion<Unit>? = null
    ) {
        // The completion is optional; when it is null, the request is still sent and its result is
        // discarded.
        makeCall(
            call = apiService.markThreadAsRead(threadId),
            monitor = monitor,
            completion = { result ->
                completion?.invoke(result)
            }
        )
    }
}
