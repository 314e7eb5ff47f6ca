/*
 * Enumerates what a charge is for and how it stands. Charge carries both values through a Parcel
 * as enum names, with null written as a null string.
 */
package ca.qualalor.oncallhealthandroid.models

import android.os.Parcel
import android.os.Parcelable

/**
 * What a participant is charged for.
 */
enum class AppointmentChargeType {
    COMPLETE,
    CANCELLATION,
    NO_SHOW
}

enum class AppointmentChargeStatus {
    PENDING,
    SUCCEEDED,
    FAILED
}

/**
 * The charge of one participant of an appointment.
 */
class Charge(
    val type: AppointmentChargeType? = null,
    val status: AppointmentChargeStatus? = null
) : Parcelable {

    /**
     * Reads in the same order writeToParcel writes; a null name gives a null field, and any other
     * name goes through valueOf.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readString()?.let { AppointmentChargeType.valueOf(it) },
        parcel.readString()?.let { AppointmentChargeStatus.valueOf(it) }
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Written as the enum name rather than the ordinal, so the reading side resolves it with
        // valueOf.
        parcel.writeString(type?.name)
        parcel.writeString(status?.name)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Charge> {
            override fun createFromParcel(parcel: Parcel): Charge = Charge(parcel)
            override fun newArray(size: Int): Array<Charge?> = arrayOfNulls(size)
        }
    }
}
