/*
 * A participant that travels between screens as a Parcelable. Optional numbers and the nested
 * charge are preceded by a 1/0 presence flag. The URL and confirmation status are written as
 * strings, null standing for absent. Booleans are written as 1/0 ints. The private constructor
 * reads each value in exactly the order writeToParcel writes it.
 */
package ca.qualalor.oncallhealthandroid.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.net.URL

/**
 * One participant of an appointment. patientInvoiceUrl is set once the participant was invoiced.
 * id is the participant's user id (JSON user_id), the id space of Attachment.accessibleTo; 0 when
 * the participant has no account.
 */
class Participant(
    @SerializedName("user_id") val id: Int = 0,
    val email: String = "",
    val name: String = "",
    val firstName: String? = null,
    val lastName: String? = null,
    val fee: Float? = null,
    val addToRoster: Boolean = false,
    val patientInvoiceUrl: URL? = null,
    val requiresPaymentInfo: Boolean = false,
    val isPrimary: Boolean = false,
    val isActive: Boolean = true,
    val charge: Charge? = null,
    val confirmationStatus: ConfirmationStatus? = null
) : Parcelable {

    /**
     * Must mirror writeToParcel. A fee or charge is read only when its flag is non-zero, the URL
     * is rebuilt from its string, and the confirmation status is resolved from its enum name.
     */
    private constructor(parcel: Parcel) : this(
        id = parcel.readInt(),
        email = parcel.readString()!!,
        name = parcel.readString()!!,
        firstName = parcel.readString(),
        lastName = parcel.readString(),
        fee = if (parcel.readInt() == 0) null else parcel.readFloat(),
        addToRoster = parcel.readInt() != 0,
        patientInvoiceUrl = parcel.readString()?.let { URL(it) },
        requiresPaymentInfo = parcel.readInt() != 0,
        isPrimary = parcel.readInt() != 0,
        isActive = parcel.readInt() != 0,
        charge = if (parcel.readInt() == 0) null else Charge.CREATOR.createFromParcel(parcel),
        confirmationStatus = parcel.readString()?.let { ConfirmationStatus.valueOf(it) }
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(email)
        parcel.writeString(name)
        parcel.writeString(firstName)
        parcel.writeString(lastName)
        // A flag precedes the float so a missing fee stays null instead of reading as 0.
        if (fee == null) parcel.writeInt(0) else { parcel.writeInt(1); parcel.writeFloat(fee) }
        parcel.writeInt(if (addToRoster) 1 else 0)
        // Stored as its string form and parsed back with URL(...) on read; null stays null.
        parcel.writeString(patientInvoiceUrl?.toString())
        parcel.writeInt(if (requiresPaymentInfo) 1 else 0)
        parcel.writeInt(if (isPrimary) 1 else 0)
        parcel.writeInt(if (isActive) 1 else 0)
        // Flag 1 is followed by the charge's own two strings, which Charge.CREATOR reads in place.
        if (charge == null) parcel.writeInt(0) else { parcel.writeInt(1); charge.writeToParcel(parcel, flags) }
        // Written by enum name, which ConfirmationStatus.valueOf turns back into the value on
        // read.
        parcel.writeString(confirmationStatus?.name)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Participant> {
            override fun createFromParcel(parcel: Parcel): Participant = Participant(parcel)
            override fun newArray(size: Int): Array<Participant?> = arrayOfNulls(size)
        }
    }
}

/**
 * A receipt can be shown once the participant has an invoice.
 */
val Participant.showInvoice: Boolean
    get() = patientInvoiceUrl != null
