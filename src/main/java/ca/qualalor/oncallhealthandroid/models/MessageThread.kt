/*
 * A message thread that passes between screens as a Parcelable. Lists are written as a count
 * followed by their items. The users and the appointment use their own parcel formats inline. Each
 * message is flattened to id, user id, time in milliseconds and text. Reading must follow
 * writeToParcel exactly, since every field is found only by its position.
 */
package ca.qualalor.oncallhealthandroid.models

import android.os.Parcel
import android.os.Parcelable
import com.qualalor.oncallformkit.models.User
import java.util.Date

/**
 * A conversation between the participants of a message appointment. latestMessages holds the
 * newest message last.
 */
class MessageThread(
    val id: Int = 0,
    val threadUsers: List<User> = emptyList(),
    var unreadCount: Int = 0,
    val completed: Boolean = false,
    val latestMessages: List<Message> = emptyList(),
    val appointment: Appointment = Appointment(),
    val latestTime: Date? = null,
    val announcement: String? = null
) : Parcelable {

    /**
     * Messages travel without their attachment; the thread screen fetches its messages again.
     */
    private constructor(parcel: Parcel) : this(
        id = parcel.readInt(),
        threadUsers = MutableList(parcel.readInt()) { User.CREATOR.createFromParcel(parcel) },
        unreadCount = parcel.readInt(),
        completed = parcel.readInt() != 0,
        latestMessages = MutableList(parcel.readInt()) {
            // Reads the four message fields in the order written below; a null text becomes "".
            Message(parcel.readInt(), parcel.readInt(), Date(parcel.readLong()), parcel.readString() ?: "")
        },
        appointment = Appointment.CREATOR.createFromParcel(parcel),
        latestTime = if (parcel.readInt() == 0) null else Date(parcel.readLong()),
        announcement = parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        // The count lets the reader size MutableList and call User.CREATOR exactly that many
        // times.
        parcel.writeInt(threadUsers.size)
        threadUsers.forEach { it.writeToParcel(parcel, flags) }
        parcel.writeInt(unreadCount)
        // Booleans travel as 1/0 ints; any non-zero value reads back as true.
        parcel.writeInt(if (completed) 1 else 0)
        parcel.writeInt(latestMessages.size)
        latestMessages.forEach {
            parcel.writeInt(it.id)
            parcel.writeInt(it.userId)
            // Stored as epoch milliseconds and rebuilt with Date(long).
            parcel.writeLong(it.createdAt.time)
            parcel.writeString(it.text)
        }
        // The appointment's fields sit inline here, so Appointment.CREATOR must read them at this
        // same position.
        appointment.writeToParcel(parcel, flags)
        val latestTime = this.latestTime
        // Flag 0 means no time. Flag 1 is followed by the milliseconds, so the reader checks the
        // flag before readLong.
        if (latestTime == null) parcel.writeInt(0) else run { parcel.writeInt(1); parcel.writeLong(latestTime.time) }
        parcel.writeString(announcement)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<MessageThread> {
            override fun createFromParcel(parcel: Parcel): MessageThread = MessageThread(parcel)
            override fun newArray(size: Int): Array<MessageThread?> = arrayOfNulls(size)
        }

        /**
         * A thread known only by its id (from a push link); the thread screen fetches the rest.
         */
        fun createStub(threadId: Int): MessageThread = MessageThread(id = threadId)
    }
}
