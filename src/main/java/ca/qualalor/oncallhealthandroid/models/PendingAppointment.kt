/*
 * An appointment request modelled as an OnCallAppointment. Its participants, division id and
 * provider id are derived from the nested provider, requesters and product rather than stored. The
 * request parcels by writing its own fields and embedding each nested object's parcel format
 * inline. Every reader must match the writer field for field, since values are found only by
 * position. toRegularAppointment elsewhere builds on the derived participants and product values.
 */
package ca.qualalor.oncallhealthandroid.models

import android.os.Parcel
import android.os.Parcelable
import java.util.Date

/**
 * An appointment request the provider has yet to accept or decline. The property names are the
 * server's keys.
 */
class PendingAppointment(
    override val id: Int = 0,
    val scheduled: Date? = null,
    val provider: PendingAppointmentProvider = PendingAppointmentProvider(),
    val requesters: List<PendingAppointmentRequester> = emptyList(),
    val product: PendingAppointmentProduct = PendingAppointmentProduct(),
    val quantity: Int = 0,
    val allow_prescription: Boolean = false
) : OnCallAppointment {

    /**
     * Always null: a request has no URL of its own.
     */
    override val url: String?
        get() = null

    /**
     * The requesters who take part themselves.
     */
    override val participants: List<Participant>
        get() = requesters.filter { it.isParticipant }.map {
            // Maps each taking-part requester to a Participant. The name is "first last" trimmed,
            // so first "Ann" and last "" give "Ann". Fee, charge and flags keep their Participant
            // defaults.
            Participant(id = it.id, email = it.email, name = "${it.first_name} ${it.last_name}".trim(),
                firstName = it.first_name, lastName = it.last_name)
        }

    /**
     * Parsed from the product's division URL ("…/divisions/12/").
     */
    override val divisionId: Int
        get() = product.division?.trimEnd('/')?.substringAfterLast('/')?.toIntOrNull() ?: 0

    /**
     * The nested provider's id, which User.ownsAppointment compares against the user's id.
     */
    override val providerId: Int
        get() = provider.id

    /**
     * Reads in writeToParcel order: id, serialized date, provider, requester count then each
     * requester, product, quantity, flag. A null scheduled date comes back as null.
     */
    private constructor(parcel: Parcel) : this(
        id = parcel.readInt(),
        scheduled = parcel.readSerializable() as Date?,
        provider = PendingAppointmentProvider.CREATOR.createFromParcel(parcel),
        requesters = MutableList(parcel.readInt()) { PendingAppointmentRequester.CREATOR.createFromParcel(parcel) },
        product = PendingAppointmentProduct.CREATOR.createFromParcel(parcel),
        quantity = parcel.readInt(),
        allow_prescription = parcel.readInt() != 0
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        // Written as a Serializable object, the form readSerializable expects; null is allowed.
        parcel.writeSerializable(scheduled)
        provider.writeToParcel(parcel, flags)
        parcel.writeInt(requesters.size)
        // Each requester's fields are written back to back after the count, with no separators.
        requesters.forEach { it.writeToParcel(parcel, flags) }
        product.writeToParcel(parcel, flags)
        parcel.writeInt(quantity)
        // Written as 1/0, and read back as true for any non-zero value.
        parcel.writeInt(if (allow_prescription) 1 else 0)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<PendingAppointment> {
            override fun createFromParcel(parcel: Parcel): PendingAppointment = PendingAppointment(parcel)
            override fun newArray(size: Int): Array<PendingAppointment?> = arrayOfNulls(size)
        }
    }
}

/**
 * The provider of a request. The id feeds providerId, while name and url feed
 * toRegularAppointment, where null becomes "".
 */
class PendingAppointmentProvider(
    val id: Int = 0,
    val name: String? = null,
    val url: String? = null
) : Parcelable {

    /**
     * Positional: id, then name, then url, matching writeToParcel.
     */
    private constructor(parcel: Parcel) : this(parcel.readInt(), parcel.readString(), parcel.readString())

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(name)
        parcel.writeString(url)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<PendingAppointmentProvider> {
            override fun createFromParcel(parcel: Parcel) = PendingAppointmentProvider(parcel)
            override fun newArray(size: Int): Array<PendingAppointmentProvider?> = arrayOfNulls(size)
        }
    }
}

/**
 * Someone who asked for the appointment; due is the amount they owe, as text.
 */
class PendingAppointmentRequester(
    val id: Int = 0,
    val first_name: String = "",
    val last_name: String = "",
    val email: String = "",
    val due: String? = null,
    val isParticipant: Boolean = false
) : Parcelable {

    /**
     * Positional, in writeToParcel order: id, first_name, last_name, email, due, then
     * isParticipant as 1/0. The names and email are read as non-null strings.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readInt(), parcel.readString()!!, parcel.readString()!!, parcel.readString()!!,
        parcel.readString(), parcel.readInt() != 0
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(first_name)
        parcel.writeString(last_name)
        parcel.writeString(email)
        parcel.writeString(due)
        // isParticipant decides whether the participants property includes this requester.
        parcel.writeInt(if (isParticipant) 1 else 0)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<PendingAppointmentRequester> {
            override fun createFromParcel(parcel: Parcel) = PendingAppointmentRequester(parcel)
            override fun newArray(size: Int): Array<PendingAppointmentRequester?> = arrayOfNulls(size)
        }
    }
}

/**
 * What was requested: the service, its division (URL), type, length in minutes and price.
 */
class PendingAppointmentProduct(
    val product_name: String = "",
    val division: String? = null,
    val appointment_type: AppointmentType = AppointmentType.VIDEO,
    val duration: Int = 0,
    val price_usd: Float = 0f
) : Parcelable {

    /**
     * Positional, in writeToParcel order. The appointment type is read by enum name through
     * valueOf, and duration and price follow as int and float.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readString()!!, parcel.readString(), AppointmentType.valueOf(parcel.readString()!!),
        parcel.readInt(), parcel.readFloat()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(product_name)
        parcel.writeString(division)
        // Stored by enum name, not by its server value, so valueOf can resolve it on read.
        parcel.writeString(appointment_type.name)
        parcel.writeInt(duration)
        // Written as a float, matching the readFloat above and the Float fee that
        // toRegularAppointment fills from it.
        parcel.writeFloat(price_usd)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<PendingAppointmentProduct> {
            override fun createFromParcel(parcel: Parcel) = PendingAppointmentProduct(parcel)
            override fun newArray(size: Int): Array<PendingAppointmentProduct?> = arrayOfNulls(size)
        }
    }
}
