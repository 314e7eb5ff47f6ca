/*
 * Carries a division's settings between Android components as a Parcelable; writeToParcel and the
 * private parcel constructor must handle the same seven fields in the same order, or every later
 * field is misread.
 */
package com.qualalor.oncallformkit.models

import android.os.Parcel
import android.os.Parcelable

/**
 * Video service a division holds its calls with.
 */
enum class VideoProvider {
    ZOOM,
    ZOOM_POOL,
    HUNTER,
    MIBEVO
}

/**
 * A division of an organization: where appointments are booked, and how its video calls run.
 */
class Division(
    val id: Int = 0,
    val name: String? = null,
    val organizationName: String? = null,
    val hideProviderNames: Boolean = false,
    val videoProvider: VideoProvider? = null,
    val bookingUri: String? = null,
    val isActive: Boolean = true
) : Parcelable {

    /**
     * Booleans travel as ints, with any non-zero value read as true; the video provider travels as
     * its enum name or null.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt() != 0,
        parcel.readString()?.let { VideoProvider.valueOf(it) },
        parcel.readString(),
        parcel.readInt() != 0
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(name)
        parcel.writeString(organizationName)
        parcel.writeInt(if (hideProviderNames) 1 else 0)
        // On read, valueOf throws for a name that no VideoProvider constant has, so renaming a
        // constant affects parcels written with the old name.
        parcel.writeString(videoProvider?.name)
        parcel.writeString(bookingUri)
        parcel.writeInt(if (isActive) 1 else 0)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Division> {
            override fun createFromParcel(parcel: Parcel): Division = Division(parcel)
            override fun newArray(size: Int): Array<Division?> = arrayOfNulls(size)
        }
    }
}
