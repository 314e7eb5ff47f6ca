/*
 * Supplies RecyclerView rows for a paged list of message threads: one row per loaded thread, plus
 * one trailing spinner row while fewer threads are loaded than the reported total. setThreads
 * swaps the data without notifying the RecyclerView, so the caller has to trigger a refresh
 * afterwards. getItemViewType returns the position itself, which lets onCreateViewHolder choose
 * between a thread holder and a spinner holder by index. Tapping a thread row is forwarded to the
 * optional delegate with the thread and its position.
 */
package ca.qualalor.oncallhealthandroid.messaging

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.RecyclerView

import ca.qualalor.oncallhealthandroid.R
import ca.qualalor.oncallhealthandroid.components.LoadingComponent
import ca.qualalor.oncallhealthandroid.helpers.formatForDisplay
import ca.qualalor.oncallhealthandroid.models.MessageThread

import com.qualalor.oncallformkit.models.User

import java.text.SimpleDateFormat

class MessageThreadsAdapter(private val context: Context, private val mCurrentUser: User, private val delegate: MessageThreadsAdapterDelegate?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Threads loaded so far, in display order; replaced as a whole by setThreads.
     */
    private var messageThreads = listOf<MessageThread>()
    /**
     * Thread count reported for the whole list; getItemCount compares it with the loaded size to
     * decide whether a spinner row follows.
     */
    private var totalMessageThreads = 0

    /**
     *  Sets the supporting content for the adapter.
     */
    fun setThreads(threads: List<MessageThread>, totalMessageThreads: Int) {
        // Nothing here notifies observers, so the list stays stale until the caller calls a notify
        // method.
        messageThreads = threads
        this.totalMessageThreads = totalMessageThreads
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(context)
        val threadView = inflater.inflate(R.layout.item_message_contact_row, parent, false)
        // Both layouts are inflated on every call, although only one is returned.
        val spinnerView = inflater.inflate(R.layout.loading_component, parent, false) as LoadingComponent
        // viewType equals the position, so any index past the loaded threads gets the spinner;
        // with 20 threads loaded and a total of 45, position 20 becomes the spinner.
        return if (viewType < messageThreads.size) MessageThreadViewHolder(threadView) else LoadingComponentViewHolder(spinnerView)
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        // Spinner rows have no data to bind.
        if (viewHolder !is MessageThreadViewHolder) return
        val messageThread = messageThreads[position]

        // this data populates the individual data in each list item
        viewHolder.mName.text = messageThread.threadUsers.filter{ it.id != mCurrentUser.id }.joinToString{it.fullName}
        // The unread marker shows only when unreadCount is non-zero and the thread is not
        // completed.
        viewHolder.mUnread.visibility = if (messageThread.unreadCount != 0 && !messageThread.completed) View.VISIBLE else View.GONE
        var contentDescription = "${viewHolder.mName.text}. "

        // The last element of latestMessages is taken as the newest message.
        val lastMessage = if (messageThread.latestMessages.isNotEmpty()) messageThread.latestMessages[messageThread.latestMessages.size - 1] else null
        if (lastMessage != null) {
            // Falls back to a generic string when the sender is not among the thread's users.
            val senderName = messageThread.threadUsers.find { user -> user.id == lastMessage.userId }?.fullName ?: context.resources.getString(R.string.message)
            viewHolder.mTime.text = lastMessage.createdAt.formatForDisplay()

            if (lastMessage.attachment != null) {
                viewHolder.mLastMessage.text = lastMessage.attachment.displayName
                contentDescription += "The most recent message is an attachment sent by $senderName on ${viewHolder.mTime.text}."
            }
            if (lastMessage.attachment == null) {
                // The attachment and text branches exclude each other; message text is parsed as
                // HTML before display.
                viewHolder.mLastMessage.text = "$senderName: ${HtmlCompat.fromHtml(lastMessage.text, HtmlCompat.FROM_HTML_MODE_LEGACY)}"
                contentDescription += "The last message was sent by $senderName on ${viewHolder.mTime.text}. They said ${viewHolder.mLastMessage.text}"
            }

        } else if (messageThread.appointment.datetime == null && messageThread.latestMessages.isEmpty()) {
            // Reached only when the thread has no messages and no appointment time.
            viewHolder.mLastMessage.setText(R.string.no_messages)
            contentDescription += context.resources.getString(R.string.no_messages)
        } else {
            // Reached when there are no messages but an appointment time exists, giving text such
            // as "March 05"; the accessibility text gets no addition here.
            val formatter = SimpleDateFormat("MMMM dd")
            viewHolder.mLastMessage.text = context.resources.getString(R.string.future_message) + " " + formatter.format(messageThread.appointment.datetime)
        }
        // The read or unread sentence is appended only for threads that have messages.
        if (messageThread.latestMessages.isEmpty()) viewHolder.itemView.setContentDescription(contentDescription)
        else {
            val unreadContentDescription = if (messageThread.unreadCount != 0 && !messageThread.completed) "\nThis thread contains unread messages." else "\nAll messages in this thread have been read."
            viewHolder.itemView.setContentDescription(contentDescription + unreadContentDescription)
        }

        viewHolder.mRow.setOnClickListener {
            // Reports the position captured when this row was bound.
            this.delegate?.didTapThread(messageThread, position)
        }
    }

    override fun getItemCount(): Int {
        // An empty list shows no spinner either; a spinner row is added only while loaded threads
        // are fewer than the total.
        return when {
            messageThreads.isEmpty() -> 0
            messageThreads.size == this.totalMessageThreads -> messageThreads.size
            else -> messageThreads.size + 1
        }
    }

    override fun getItemViewType(position: Int): Int {
        // Giving each position its own view type means holders are never reused across positions.
        return position
    }

    /**
     * Caches the row's views; mRow is the whole item view and receives the click listener.
     */
    private class MessageThreadViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val mName: TextView = itemView.findViewById(R.id.name)
        val mTime: TextView = itemView.findViewById(R.id.time)
        val mLastMessage: TextView = itemView.findViewById(R.id.last_message)
        val mUnread: View = itemView.findViewById(R.id.unread)
        val mRow: View = itemView
    }

    /**
     * Holds a spinner view that needs no binding.
     */
    private class LoadingComponentViewHolder(itemView: LoadingComponent) : RecyclerView.ViewHolder(itemView) {
        @Suppress("unused")
        private val loadingComponent = itemView
    }
}
