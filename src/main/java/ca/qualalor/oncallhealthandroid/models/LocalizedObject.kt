/*
 * Holds one piece of text in five languages. Gson maps the fields from the JSON keys en, fr, es,
 * de and pt, and any of them can be null. The class is Parcelable, so writeToParcel and
 * createFromParcel must handle the five strings in exactly the same order: English, French,
 * Spanish, German, Portuguese. If they don't match, text ends up under the wrong language.
 */
package ca.qualalor.oncallhealthandroid.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class LocalizedObject(
    @SerializedName("en")
    val english: String?,

    @SerializedName("fr")
    val french: String?,

    @SerializedName("es")
    val spanish: String?,

    @SerializedName("de")
    val german: String?,

    @SerializedName("pt")
    val portuguese: String?
) : Parcelable {

    // Companion is a singleton that can access members of the enclosing class
    // Similar to static members
    companion object {
        @JvmField val CREATOR = object : Parcelable.Creator<LocalizedObject> {

            override fun createFromParcel(source: Parcel): LocalizedObject {
                return LocalizedObject(
                        source.readString(),
                        source.readString(),
                        source.readString(),
                        source.readString(),
                        source.readString()
                )
            }

            override fun newArray(size: Int) = arrayOfNulls<LocalizedObject>(size)
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(english)
        writeString(french)
        writeString(spanish)
        writeString(german)
        writeString(portuguese)
    }
}
