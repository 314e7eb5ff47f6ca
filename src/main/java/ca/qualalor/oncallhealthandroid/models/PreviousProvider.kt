/*
 * Lets a previous provider travel in intents or bundles as a Parcelable. writeToParcel and the
 * private parcel constructor must use the same field order.
 */
package ca.qualalor.oncallhealthandroid.models

import android.os.Parcel
import android.os.Parcelable

/**
 * A provider the user saw before; bookingUrl books again with them.
 */
class PreviousProvider(
    val bookingUrl: String? = null,
    val name: String? = null
) : Parcelable {

    /**
     * Reads bookingUrl and then name, the order writeToParcel writes them; either value may come
     * back null.
     */
    private constructor(parcel: Parcel) : this(parcel.readString(), parcel.readString())

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(bookingUrl)
        parcel.writeString(name)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<PreviousProvider> {
            override fun createFromParcel(parcel: Parcel): PreviousProvider = PreviousProvider(parcel)
            override fun newArray(size: Int): Array<PreviousProvider?> = arrayOfNulls(size)
        }
    }
}
