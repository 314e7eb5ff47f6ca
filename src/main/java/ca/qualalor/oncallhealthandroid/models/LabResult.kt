/*
 * Carries one lab test record as a Parcelable, so it can be passed between Android components.
 * writeToParcel writes the five strings and then the two dates, and CREATOR.createFromParcel reads
 * them back in that same order. A Parcel stores no field names. If the order in one method changes
 * without the other, every later value shifts into the wrong field.
 */
package ca.qualalor.oncallhealthandroid.models

import android.os.Parcel
import android.os.Parcelable
import java.util.Date

data class LabResult(
        val id: String?,
        val test: String?,
        val orderedBy: String?,
        val result: String?,
        val abnormality: String?,
        val dateOrdered: Date?,
        val dateReceived: Date?
): Parcelable {

    // Companion is a singleton that can access members of the enclosing class
    // Similar to static members
    companion object {
        @JvmField val CREATOR = object: Parcelable.Creator<LabResult> {

            override fun createFromParcel(source: Parcel): LabResult {
                return LabResult(
                        source.readString(),
                        source.readString(),
                        source.readString(),
                        source.readString(),
                        source.readString(),
                        source.readSerializable() as Date?,
                        source.readSerializable() as Date?
                )
            }

            override fun newArray(size: Int) = arrayOfNulls<LabResult>(size)
        }
    }


    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(id)
        writeString(test)
        writeString(orderedBy)
        writeString(result)
        writeString(abnormality)
        // Dates go through Java serialization rather than as strings. The creator reads them back
        // with readSerializable and casts to Date?, so these two writes must stay last in both
        // methods.
        writeSerializable(dateOrdered)
        writeSerializable(dateReceived)
    }
}
