/*
 * Flags passed between screens as a Parcelable. Each Boolean is written as an Int: 1 for true and
 * 0 for false.
 */
package ca.qualalor.oncallhealthandroid.myhealth

import android.os.Parcel
import android.os.Parcelable

/**
 * Which personal-information cards (and tabs) are shown. All hidden by default.
 */
data class ShowPersonalInformation(
    val showAddresses: Boolean = false,
    val showContacts: Boolean = false,
    val showDemographics: Boolean = false,
) : Parcelable {

    companion object {
        @JvmField val CREATOR = object : Parcelable.Creator<ShowPersonalInformation> {
            // Reads the three flags in the order writeToParcel writes them; any non-zero Int reads
            // as true.
            override fun createFromParcel(source: Parcel): ShowPersonalInformation {
                return ShowPersonalInformation(
                    source.readInt() != 0,
                    source.readInt() != 0,
                    source.readInt() != 0
                )
            }

            override fun newArray(size: Int) = arrayOfNulls<ShowPersonalInformation>(size)
        }
    }

    override fun describeContents() = 0

    /**
     * The field order here must match createFromParcel, or a flag lands on the wrong card.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeInt(if (showAddresses) 1 else 0)
        writeInt(if (showContacts) 1 else 0)
        writeInt(if (showDemographics) 1 else 0)
    }
}
