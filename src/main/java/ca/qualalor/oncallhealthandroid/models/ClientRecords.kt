/*
 * Wraps a list of client records and parcels it as a typed list, read back element by element
 * through ClientRecord.CREATOR.
 */
package ca.qualalor.oncallhealthandroid.models

import android.os.Parcel
import android.os.Parcelable

/**
 * Body of GET api/clientrecords/, also sent between screens as the "client_records" extra.
 */
class ClientRecords(
    val results: List<ClientRecord> = emptyList()
) : Parcelable {

    companion object {
        @JvmField val CREATOR = object : Parcelable.Creator<ClientRecords> {
            override fun createFromParcel(source: Parcel): ClientRecords {
                // A null list in the parcel becomes an empty list, so results is never null after
                // unparcelling.
                return ClientRecords(source.createTypedArrayList(ClientRecord.CREATOR) ?: emptyList())
            }

            override fun newArray(size: Int) = arrayOfNulls<ClientRecords>(size)
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Writes the count and then each record's own fields, the layout createTypedArrayList
        // expects.
        dest.writeTypedList(results)
    }
}
