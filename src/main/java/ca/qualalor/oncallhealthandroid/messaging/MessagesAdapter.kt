/*
 * Shows a thread's messages in a RecyclerView. setMessages swaps in the messages and the thread's
 * users together and redraws everything. Each bind checks whether the row's author is the current
 * user. That choice sets the alignment, the bubble and text colours, and whether the sender name
 * shows. The other users' names are looked up by id in threadUsers.
 */
package ca.qualalor.oncallhealthandroid.messaging

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.RecyclerView
import ca.qualalor.oncallhealthandroid.R
import ca.qualalor.oncallhealthandroid.helpers.formatForDisplay
import ca.qualalor.oncallhealthandroid.models.Message
import com.qualalor.oncallformkit.models.User

/**
 * The messages of one thread, oldest first. The current user's messages are on the right.
 */
class MessagesAdapter(private val context: Context, private val currentUser: User) : RecyclerView.Adapter<MessagesAdapter.MessageViewHolder>() {
    /**
     * Replaced as a whole by setMessages and never changed in place; getItemCount and
     * onBindViewHolder read it by position.
     */
    private var messages = listOf<Message>()
    /**
     * Used only to turn a message's userId into a sender name, so it must belong to the same
     * thread as messages.
     */
    private var threadUsers = listOf<User>()

    fun setMessages(messages: List<Message>, threadUsers: List<User>) {
        this.messages = messages
        this.threadUsers = threadUsers
        // Rebinds every row, because the new list may differ anywhere from the old one.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MessageViewHolder {
        return MessageViewHolder(LayoutInflater.from(context).inflate(R.layout.item_message, parent, false))
    }

    /**
     * Every view property is set in both branches, so a recycled row never keeps the other side's
     * alignment, colours or sender visibility.
     */
    override fun onBindViewHolder(holder: MessageViewHolder, position: Int) {
        val message = messages[position]
        val isMine = message.userId == currentUser.id
        val gravity = if (isMine) Gravity.END else Gravity.START

        holder.row.gravity = gravity
        // An author missing from threadUsers falls back to the R.string.message text instead of a
        // blank name.
        holder.sender.text = if (isMine) "" else threadUsers.find { it.id == message.userId }?.fullName ?: context.getString(R.string.message)
        holder.sender.visibility = if (isMine) View.GONE else View.VISIBLE
        // A shared file shows its attachment's display name. Otherwise the HTML text is rendered,
        // and trim removes the surrounding whitespace the conversion can leave, such as line
        // breaks after block tags.
        holder.text.text = message.attachment?.displayName ?: HtmlCompat.fromHtml(message.text, HtmlCompat.FROM_HTML_MODE_LEGACY).trim()
        holder.text.setBackgroundColor(ContextCompat.getColor(context, if (isMine) R.color.message_bubble_mine else R.color.message_bubble_theirs))
        holder.text.setTextColor(ContextCompat.getColor(context, if (isMine) android.R.color.white else R.color.text))
        holder.time.text = message.createdAt.formatForDisplay()
    }

    override fun getItemCount(): Int = messages.size

    class MessageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val row: LinearLayout = itemView.findViewById(R.id.message_row)
        val sender: TextView = itemView.findViewById(R.id.message_sender)
        val text: TextView = itemView.findViewById(R.id.message_text)
        val time: TextView = itemView.findViewById(R.id.message_time)
    }
}
