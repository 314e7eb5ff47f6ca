/*
 * Makes both video room types Parcelable so they can be passed between Android components. Each
 * class writes its strings in a fixed order, and its private parcel constructor reads them back in
 * that same order. Each also exposes a static CREATOR that the runtime uses to rebuild it.
 */
package ca.qualalor.oncallhealthandroid.models

import android.os.Parcel
import android.os.Parcelable

/**
 * Zoom meeting of a video appointment; participantLink opens it.
 */
class ZoomMeetingRoom(
    val participantLink: String? = null
) : Parcelable {

    /**
     * A null link survives the round trip, because readString returns null for a null written
     * string.
     */
    private constructor(parcel: Parcel) : this(parcel.readString())

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(participantLink)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ZoomMeetingRoom> {
            override fun createFromParcel(parcel: Parcel): ZoomMeetingRoom = ZoomMeetingRoom(parcel)
            override fun newArray(size: Int): Array<ZoomMeetingRoom?> = arrayOfNulls(size)
        }
    }
}

/**
 * Hunter video room of an appointment, entered with its key and pin.
 */
class HunterRoom(
    val key: String = "",
    val pin: String = ""
) : Parcelable {

    /**
     * Reads key and then pin, matching writeToParcel. The !! assertions hold for parcels written
     * here, since both fields are non-null. A parcel carrying a null string throws
     * NullPointerException.
     */
    private constructor(parcel: Parcel) : this(parcel.readString()!!, parcel.readString()!!)

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(key)
        parcel.writeString(pin)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<HunterRoom> {
            override fun createFromParcel(parcel: Parcel): HunterRoom = HunterRoom(parcel)
            override fun newArray(size: Int): Array<HunterRoom?> = arrayOfNulls(size)
        }
    }
}
