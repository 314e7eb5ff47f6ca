/*
 * Carries the signed-in user's profile, permissions, division membership, clinic settings and
 * video-room account between Android components as Parcelable objects. Each class writes its
 * fields in a fixed order in writeToParcel, and its private Parcel constructor reads them back in
 * that same order. Its CREATOR hands that constructor to the platform. Nullable Booleans go
 * through writeValue and readValue, so null comes back as null. The user type travels as its enum
 * name. Membership carries no fields of its own and nests Division's parcel format inside its own.
 */
package com.qualalor.oncallformkit.models

import android.os.Parcel
import android.os.Parcelable

/**
 * Profile parcels these constants by name, so renaming one makes valueOf throw when an older
 * parcel is read back.
 */
enum class UserType {
    PATIENT,
    PROVIDER
}

/**
 * The user's profile: picture, kind of user and whether they coordinate the clinic.
 */
class Profile(
    val id: Int = 0,
    val photo: String? = null,
    val userType: UserType? = null,
    val isCoordinator: Boolean? = null
) : Parcelable {

    /**
     * Reads an Int, a String, the UserType name and a tagged Boolean, in the order writeToParcel
     * wrote them. A null name gives a null userType.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString(),
        parcel.readString()?.let { UserType.valueOf(it) },
        parcel.readValue(Boolean::class.java.classLoader) as Boolean?
    )

    /**
     * Any change here must be mirrored in the private constructor, because Parcel fields have no
     * names and are read purely by position.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(photo)
        // PROVIDER is written as "PROVIDER", and a missing type is written as a null string.
        parcel.writeString(userType?.name)
        // writeValue stores a type tag with the value, so a null isCoordinator reads back as null
        // rather than false.
        parcel.writeValue(isCoordinator)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Profile> {
            override fun createFromParcel(parcel: Parcel): Profile = Profile(parcel)
            override fun newArray(size: Int): Array<Profile?> = arrayOfNulls(size)
        }
    }
}

/**
 * What the user may do in the app. requiresPaymentInfo is sent only when the user must add a card
 * (null otherwise).
 */
class Permission(
    val useMobileNativeForms: Boolean? = null,
    val requiresPaymentInfo: Boolean? = null
) : Parcelable {

    /**
     * Both flags are read as tagged values, in write order, so each one can come back as null.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readValue(Boolean::class.java.classLoader) as Boolean?,
        parcel.readValue(Boolean::class.java.classLoader) as Boolean?
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(useMobileNativeForms)
        parcel.writeValue(requiresPaymentInfo)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Permission> {
            override fun createFromParcel(parcel: Parcel): Permission = Permission(parcel)
            override fun newArray(size: Int): Array<Permission?> = arrayOfNulls(size)
        }
    }
}

/**
 * The user belongs to this division.
 */
class Membership(
    val division: Division
) : Parcelable {

    /**
     * Reads exactly what Division's writeToParcel wrote, so this class and Division must keep the
     * same format.
     */
    private constructor(parcel: Parcel) : this(Division.CREATOR.createFromParcel(parcel))

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        division.writeToParcel(parcel, flags)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Membership> {
            override fun createFromParcel(parcel: Parcel): Membership = Membership(parcel)
            override fun newArray(size: Int): Array<Membership?> = arrayOfNulls(size)
        }
    }
}

/**
 * Settings of the user's clinic.
 */
class Clinic(
    val showRoster: Boolean? = null
) : Parcelable {

    /**
     * The single tagged Boolean written by writeToParcel; a null showRoster survives the round
     * trip.
     */
    private constructor(parcel: Parcel) : this(parcel.readValue(Boolean::class.java.classLoader) as Boolean?)

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(showRoster)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Clinic> {
            override fun createFromParcel(parcel: Parcel): Clinic = Clinic(parcel)
            override fun newArray(size: Int): Array<Clinic?> = arrayOfNulls(size)
        }
    }
}

/**
 * The user's account for Hunter video rooms.
 */
class HunterProfile(
    val username: String = "",
    val password: String = ""
) : Parcelable {

    /**
     * The `!!` holds for parcels this class wrote, since both fields are non-null strings and are
     * always written.
     */
    private constructor(parcel: Parcel) : this(parcel.readString()!!, parcel.readString()!!)

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(username)
        parcel.writeString(password)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<HunterProfile> {
            override fun createFromParcel(parcel: Parcel): HunterProfile = HunterProfile(parcel)
            override fun newArray(size: Int): Array<HunterProfile?> = arrayOfNulls(size)
        }
    }
}
