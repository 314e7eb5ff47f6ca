/*
 * Thread screen backed by MessageService. onCreateView builds the list, then fetches the full
 * thread and the first page of messages. Messages page backward in time: older pages are
 * prepended, and the list stacks from the end so the newest sit at the bottom. A local broadcast
 * for a new message here reloads page one and marks the thread read. rootView is null once the
 * view is destroyed, and every callback checks it before touching views.
 */
package ca.qualalor.oncallhealthandroid.messaging

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ca.qualalor.oncallhealthandroid.R
import ca.qualalor.oncallhealthandroid.api.AppointmentService
import ca.qualalor.oncallhealthandroid.api.MessageService
import ca.qualalor.oncallhealthandroid.api.UserProvider
import ca.qualalor.oncallhealthandroid.helpers.SnackbarType
import ca.qualalor.oncallhealthandroid.helpers.displaySnackbar
import ca.qualalor.oncallhealthandroid.models.AppointmentChargeType
import ca.qualalor.oncallhealthandroid.models.Message
import ca.qualalor.oncallhealthandroid.models.MessageThread
import com.qualalor.oncallformkit.models.User
import org.koin.android.ext.android.inject

/**
 * The messages of one thread, a field to send a new one and, for the provider of an open message
 * appointment, a button that completes the appointment. Opening the thread marks it read.
 */
class MessageThreadFragment : Fragment() {
    private val messageService: MessageService by inject()
    private val appointmentService: AppointmentService by inject()
    private val userProvider: UserProvider by inject()

    /**
     * Told to refresh all threads after reads, sends and completions; when unset, nothing is told.
     */
    var delegate: MessageThreadFragmentDelegate? = null

    private lateinit var thread: MessageThread
    private var showCompleteButton = true
    /**
     * Oldest first: older pages go in at index 0, and sent messages go at the end.
     */
    private val messages: MutableList<Message> = ArrayList()
    private var loadedPages = 0
    /**
     * Cleared when a page returns fewer than 20 results.
     */
    private var hasMorePages = true
    private var isFetching = false
    private var adapter: MessagesAdapter? = null
    /**
     * Null after onDestroyView, so late network callbacks skip view updates.
     */
    private var rootView: View? = null

    companion object {
        fun newInstance(thread: MessageThread, showCompleteButton: Boolean = true): MessageThreadFragment {
            return MessageThreadFragment().apply {
                arguments = Bundle().apply {
                    putParcelable("MessageThread", thread)
                    putBoolean("showCompleteButton", showCompleteButton)
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        thread = requireArguments().getParcelable("MessageThread")!!
        showCompleteButton = requireArguments().getBoolean("showCompleteButton", true)

        val view = inflater.inflate(R.layout.fragment_message_thread, container, false)
        rootView = view
        val messagesAdapter = MessagesAdapter(requireContext(), userProvider.loggedInUser ?: User())
        adapter = messagesAdapter
        val list = view.findViewById<RecyclerView>(R.id.message_thread_messages)
        // stackFromEnd keeps a short list pinned to the bottom, as in a chat.
        list.layoutManager = LinearLayoutManager(context).apply { stackFromEnd = true }
        list.adapter = messagesAdapter
        list.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Reaching the top loads the page of older messages.
                val layoutManager = recyclerView.layoutManager as? LinearLayoutManager ?: return
                // dy < 0 means scrolling up; with the first item visible, the next older page is
                // asked for.
                if (dy < 0 && layoutManager.findFirstVisibleItemPosition() == 0) fetchMessages(false)
            }
        })

        view.findViewById<View>(R.id.message_thread_send).setOnClickListener { sendMessage() }
        view.findViewById<Button>(R.id.message_thread_complete).setOnClickListener { completeAppointment() }

        render()
        // Registered here and unregistered in onDestroyView, so the receiver lives only as long as
        // the view.
        context?.let { LocalBroadcastManager.getInstance(it).registerReceiver(messageReceiver, IntentFilter("didReceiveMessage")) }
        // The thread may be a stub holding only its id, so it is fetched in full.
        fetchThread()
        fetchMessages(true)
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        context?.let { LocalBroadcastManager.getInstance(it).unregisterReceiver(messageReceiver) }
        rootView = null
    }

    private fun render() {
        val view = rootView ?: return
        val me = userProvider.loggedInUser
        view.findViewById<TextView>(R.id.message_thread_title).text =
            thread.threadUsers.filter { it.id != me?.id }.joinToString { it.fullName }
        // A completed thread hides the composer, so no new message can be typed.
        view.findViewById<View>(R.id.message_thread_composer).visibility = if (thread.completed) View.GONE else View.VISIBLE
        // The complete button needs all four: the flag, a provider, an open thread and an
        // appointment URL.
        view.findViewById<View>(R.id.message_thread_complete).visibility =
            if (showCompleteButton && me?.isProvider == true && !thread.completed && thread.appointment.url != null) View.VISIBLE else View.GONE
    }

    private fun fetchThread() {
        messageService.fetchMessageThread(thread.id) { result ->
            result.onSuccess {
                // The fetched thread replaces the argument copy, so render and markAsRead see its
                // current completed state and participants.
                thread = it
                render()
                // Marked read only once the full thread arrives, since markAsRead checks its
                // completed flag.
                markAsRead()
            }
        }
    }

    private fun markAsRead() {
        // Completed threads are not marked read on the server.
        if (thread.completed) return
        messageService.markThreadAsRead(thread.id) {
            delegate?.refreshAllThreads()
        }
    }

    /**
     * Page 1 holds the newest messages; later pages hold older ones and go in front.
     */
    private fun fetchMessages(reload: Boolean) {
        // Nothing starts while a request is running; older-page requests also stop once
        // hasMorePages is false, but a reload always proceeds when idle.
        if (isFetching || (!reload && !hasMorePages)) return
        isFetching = true
        // e.g. with 2 pages loaded, scrolling up asks for page 3; a reload asks for page 1.
        val page = if (reload) 1 else loadedPages + 1
        messageService.fetchMessagesInThread(thread.id, page) { result ->
            isFetching = false
            val view = rootView ?: return@fetchMessagesInThread
            view.findViewById<View>(R.id.message_thread_loading).visibility = View.GONE
            result.onSuccess {
                if (reload) messages.clear()
                // Inserting at index 0 puts an older page above what is loaded, keeping the page's
                // own order.
                messages.addAll(0, it.results)
                loadedPages = page
                // A full page of 20 keeps paging on, e.g. 7 results stop it; an exact multiple of
                // 20 costs one extra empty request.
                hasMorePages = it.results.size >= 20
                // A copy is passed, so later edits to messages reach the adapter only on the next
                // call.
                adapter?.setMessages(messages.toList(), thread.threadUsers)
                view.findViewById<View>(R.id.message_thread_empty).visibility = if (messages.isEmpty()) View.VISIBLE else View.GONE
                if (reload && messages.isNotEmpty()) {
                    view.findViewById<RecyclerView>(R.id.message_thread_messages).scrollToPosition(messages.size - 1)
                }
            }
            result.onFailure {
                displaySnackbar(getString(R.string.fetch_messages_error))
            }
        }
    }

    private fun sendMessage() {
        val input = rootView?.findViewById<EditText>(R.id.message_thread_input) ?: return
        val text = input.text.toString().trim()
        if (text.isEmpty()) return
        input.isEnabled = false
        messageService.sendMessage(text, thread.id) { result ->
            input.isEnabled = true
            result.onSuccess {
                input.setText("")
                messages.add(it)
                adapter?.setMessages(messages.toList(), thread.threadUsers)
                rootView?.findViewById<View>(R.id.message_thread_empty)?.visibility = View.GONE
                rootView?.findViewById<RecyclerView>(R.id.message_thread_messages)?.scrollToPosition(messages.size - 1)
                delegate?.refreshAllThreads()
            }
            result.onFailure {
                displaySnackbar(getString(R.string.unexpected_error))
            }
        }
    }

    /**
     * Charges the appointment as complete. On its own screen the result goes back to the thread
     * list (RESULT_OK, or 11 when processing failed); beside the list, the list reloads.
     */
    private fun completeAppointment() {
        // With no appointment URL there is nothing to charge; render hides the button in that case
        // too.
        val appointmentUrl = thread.appointment.url ?: return
        // Disabled until the charge answers, so a double tap cannot charge twice.
        rootView?.findViewById<View>(R.id.message_thread_complete)?.isEnabled = false
        appointmentService.chargeAppointment(AppointmentChargeType.COMPLETE, appointmentUrl) { result ->
            rootView?.findViewById<View>(R.id.message_thread_complete)?.isEnabled = true
            val activity = activity
            if (activity is MessageThreadFragmentWrapper) {
                activity.setResult(if (result.isSuccess) Activity.RESULT_OK else 11)
                activity.finish()
            } else {
                if (result.isSuccess) {
                    displaySnackbar(getString(R.string.appointment_completed), SnackbarType.SUCCESS)
                    // Refetching picks up the completed state, which then hides the composer and
                    // the button.
                    fetchThread()
                } else {
                    displaySnackbar(getString(R.string.failed_processing))
                }
                delegate?.refreshAllThreads()
            }
        }
    }

    private val messageReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Only MESSAGE_POSTED for this thread counts; a missing threadId reads as 0, which
            // matches only a thread whose id is 0.
            if (intent.getStringExtra("type") == "MESSAGE_POSTED" && intent.getIntExtra("threadId", 0) == thread.id) {
                // A full reload from page 1 shows the new message and resets paging to one page.
                fetchMessages(true)
                markAsRead()
            }
        }
    }
}
