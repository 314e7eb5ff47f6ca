/*
 * A roster contact that crosses screens as a Parcelable. Fields are written and read in
 * declaration order. The on-device provider goes in the same parcel behind a 1/0 presence flag.
 */
package ca.qualalor.oncallhealthandroid.models

import android.os.Parcel
import android.os.Parcelable
import com.qualalor.oncallformkit.models.User

/**
 * A person on a provider's roster. provider is filled in on the device from the clinic's
 * provider list, and is not sent to the server.
 */
class Contact(
    val id: Int = 0,
    val url: String? = null,
    var providerId: Int = 0,
    var firstName: String = "",
    var lastName: String = "",
    var email: String? = null,
    var phone: String? = null,
    @Transient var provider: User? = null
) : Parcelable {

    /**
     * Trimmed so a missing part leaves no stray space: first "Ann" and last "" give "Ann".
     */
    val fullName: String
        get() = "$firstName $lastName".trim()

    /**
     * Must match writeToParcel field by field. Null names read back as "", and the provider's
     * fields follow its flag in the same parcel.
     */
    private constructor(parcel: Parcel) : this(
        id = parcel.readInt(),
        url = parcel.readString(),
        providerId = parcel.readInt(),
        firstName = parcel.readString() ?: "",
        lastName = parcel.readString() ?: "",
        email = parcel.readString(),
        phone = parcel.readString(),
        provider = if (parcel.readInt() == 0) null else User.CREATOR.createFromParcel(parcel)
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(url)
        parcel.writeInt(providerId)
        parcel.writeString(firstName)
        parcel.writeString(lastName)
        parcel.writeString(email)
        parcel.writeString(phone)
        // Copied to a local so the null check can smart-cast the mutable property.
        val provider = this.provider
        // Flag 0 means no provider. Flag 1 is followed by the User's own parcel data, which the
        // reader hands to User.CREATOR only after checking the flag.
        if (provider == null) parcel.writeInt(0) else run { parcel.writeInt(1); provider.writeToParcel(parcel, flags) }
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Contact> {
            override fun createFromParcel(parcel: Parcel): Contact = Contact(parcel)
            override fun newArray(size: Int): Array<Contact?> = arrayOfNulls(size)
        }
    }
}
