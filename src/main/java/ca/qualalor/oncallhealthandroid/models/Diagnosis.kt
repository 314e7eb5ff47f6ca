/*
 * Parcels a diagnosis as its text followed by its date. The date goes through Java serialization,
 * and either field may be null.
 */
package ca.qualalor.oncallhealthandroid.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.util.Date

/**
 * One diagnosis of a client record (GET api/diagnoses/), sent to the details screen as the
 * "diagnosis" extra.
 */
data class Diagnosis(
    @SerializedName("diagnosis")
    val diagnosis: String? = null,
    @SerializedName("date_diagnosed")
    val dateDiagnosed: Date? = null,
) : Parcelable {

    companion object {
        @JvmField val CREATOR = object : Parcelable.Creator<Diagnosis> {
            override fun createFromParcel(source: Parcel): Diagnosis {
                // Reads the text and then the date, the order writeToParcel writes them; a null
                // date comes back as null.
                return Diagnosis(
                    source.readString(),
                    source.readSerializable() as Date?
                )
            }

            override fun newArray(size: Int) = arrayOfNulls<Diagnosis>(size)
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(diagnosis)
        // Date is Serializable, so it travels as a serialized object instead of a millisecond
        // value.
        writeSerializable(dateDiagnosed)
    }
}
