/*
 * Carries a user's previous providers, two notification-preference flags and a count of forms that
 * need action, and makes them Parcelable. writeToParcel writes the provider count, then each
 * provider's own parcel data, then the flags as ints, then the form count. createFromParcel reads
 * that same sequence back and hands each provider to PreviousProvider.CREATOR. Both sides must
 * agree on order and count, or the later fields are read from the wrong bytes.
 */
package ca.qualalor.oncallhealthandroid.models

import android.os.Parcel
import android.os.Parcelable

class LandingResultsModel(
        val previousProviderData: List<PreviousProvider>,
        val hasConfirmedNotificationPreferences: Boolean = false,
        val shouldShowNotificationPreferences: Boolean = false,
        val actionRequiredFormsCount: Int = 0
): Parcelable {
    companion object {
        @JvmField val CREATOR = object : Parcelable.Creator<LandingResultsModel>{
            override fun createFromParcel(source: Parcel): LandingResultsModel {
                // Providers are written as a count followed by each provider's own parcel data
                val count = source.readInt()
                return LandingResultsModel(
                        ArrayList<PreviousProvider>(count).also { list ->
                            repeat(count) { list.add(PreviousProvider.CREATOR.createFromParcel(source)) }
                        },
                        source.readInt() != 0,
                        source.readInt() != 0,
                        source.readInt()
                )
            }

            override fun newArray(size: Int) = arrayOfNulls<LandingResultsModel>(size)
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeInt(previousProviderData.size)
        previousProviderData.forEach { it.writeToParcel(this, flags) }
        // Booleans are stored as 1 or 0 ints. The reader treats any nonzero value as true, so 1
        // reads back true and 0 reads back false.
        writeInt(if (hasConfirmedNotificationPreferences) 1 else 0)
        writeInt(if (shouldShowNotificationPreferences) 1 else 0)
        writeInt(actionRequiredFormsCount)
    }


}
