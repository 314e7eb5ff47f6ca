package ca.qualalor.oncallhealthandroid.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * One client record of the signed-in user (GET api/clientrecords/). Every field has a default, so
 * ClientRecord() is the blank "nothing selected yet" record.
 */
data class ClientRecord(
    val id: String? = null,
    @SerializedName("first_name")
    val firstName: String? = null,
    @SerializedName("last_name")
    val lastName: String? = null,
    @SerializedName("subject_id")
    val subjectId: String? = null,
) : Parcelable {

    companion object {
        @JvmField val CREATOR = object : Parcelable.Creator<ClientRecord> {
            // Same order as writeToParcel.
            override fun createFromParcel(source: Parcel): ClientRecord {
                return ClientRecord(
                    source.readString(),
                    source.readString(),
                    source.readString(),
                    source.readString()
                )
            }

            override fun newArray(size: Int) = arrayOfNulls<ClientRecord>(size)
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(id)
        writeString(firstName)
        writeString(lastName)
        writeString(subjectId)
    }
}

/**
 * "First Last"; a missing part is left out.
 */
val ClientRecord.fullName: String
    get() = listOfNotNull(firstName, lastName).joinToString(" ")
