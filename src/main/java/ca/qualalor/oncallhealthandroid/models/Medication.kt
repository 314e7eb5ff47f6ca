/*
 * Carries one prescribed medication record as a Parcelable. writeToParcel writes the fields in a
 * fixed sequence, with the approval date serialized between the string fields.
 * CREATOR.createFromParcel reads them in that same sequence. The two methods must change together,
 * because the Parcel keeps only the order of the values, not their names.
 */
package ca.qualalor.oncallhealthandroid.models

import android.os.Parcel
import android.os.Parcelable
import java.util.Date

data class Medication(
        val id: String?,
        val dosageInstructions: String?,
        val quantity: String?,
        val approvedOn: Date?,
        val medicationInfoUrl: String?,
        val medicationName: String?
): Parcelable {
    // Companion is a singleton that can access members of the enclosing class
    // Similar to static members
    companion object {
        @JvmField val CREATOR = object: Parcelable.Creator<Medication> {

            override fun createFromParcel(source: Parcel): Medication {
                return Medication(
                        source.readString(),
                        source.readString(),
                        source.readString(),
                        source.readSerializable() as Date?,
                        source.readString(),
                        source.readString()
                )
            }

            override fun newArray(size: Int) = arrayOfNulls<Medication>(size)
        }
    }


    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(id)
        writeString(dosageInstructions)
        writeString(quantity)
        // The date is the fourth value, between string writes, so the reader's readSerializable
        // call must also stay fourth. If only one side moves, readString calls would consume the
        // serialized date bytes instead.
        writeSerializable(approvedOn)
        writeString(medicationInfoUrl)
        writeString(medicationName)
    }
}
