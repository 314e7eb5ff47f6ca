/*
 * Holds user account data and moves it through Android Parcels. The private Parcel constructor
 * reads fields in exactly the order writeToParcel writes them. Each nullable nested object is
 * preceded by a 0 or 1 presence flag, and memberships by its count. CREATOR hands that constructor
 * to the framework. The computed properties derive a display name and role or permission checks
 * from profile, permissions and stripeCustomerId.
 */
package com.qualalor.oncallformkit.models

import android.os.Parcel
import android.os.Parcelable

class User(
    val id: Int = 0,
    val email: String = "",
    val firstName: String? = "",
    val lastName: String? = "",
    val url: String = "",
    val profile: Profile? = null,
    val permissions: Permission? = null,
    val memberships: List<Membership> = emptyList(),
    val zoomUserId: String? = null,
    val name: String? = null,
    val stripeCustomerId: String? = null,
    val clinic: Clinic? = null,
    val hunterProfile: HunterProfile? = null,
    val userNotificationPreferences: Int = 0
) : Parcelable {

    /**
     * Every read must match the type and position of its write below, so a new field has to be
     * added at the same place in both. email and url are written from non-null values, so the !!
     * holds for parcels made by writeToParcel.
     */
    private constructor(parcel: Parcel) : this(
        id = parcel.readInt(),
        email = parcel.readString()!!,
        firstName = parcel.readString(),
        lastName = parcel.readString(),
        url = parcel.readString()!!,
        profile = if (parcel.readInt() == 0) null else Profile.CREATOR.createFromParcel(parcel),
        permissions = if (parcel.readInt() == 0) null else Permission.CREATOR.createFromParcel(parcel),
        memberships = mutableListOf<Membership>().apply { repeat(parcel.readInt()) { add(Membership.CREATOR.createFromParcel(parcel)) } },
        zoomUserId = parcel.readString(),
        name = parcel.readString(),
        stripeCustomerId = parcel.readString(),
        clinic = if (parcel.readInt() == 0) null else Clinic.CREATOR.createFromParcel(parcel),
        hunterProfile = if (parcel.readInt() == 0) null else HunterProfile.CREATOR.createFromParcel(parcel),
        userNotificationPreferences = parcel.readInt()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(email)
        parcel.writeString(firstName)
        parcel.writeString(lastName)
        parcel.writeString(url)
        // Writes flag 1 and then the object's own fields, or flag 0 alone, which the constructor
        // reads back as null.
        if (profile == null) parcel.writeInt(0) else { parcel.writeInt(1); profile.writeToParcel(parcel, flags) }
        if (permissions == null) parcel.writeInt(0) else { parcel.writeInt(1); permissions.writeToParcel(parcel, flags) }
        // The count goes first so the reader knows how many elements repeat must read.
        parcel.writeInt(memberships.size)
        memberships.forEach { it.writeToParcel(parcel, flags) }
        parcel.writeString(zoomUserId)
        parcel.writeString(name)
        parcel.writeString(stripeCustomerId)
        if (clinic == null) parcel.writeInt(0) else { parcel.writeInt(1); clinic.writeToParcel(parcel, flags) }
        if (hunterProfile == null) parcel.writeInt(0) else { parcel.writeInt(1); hunterProfile.writeToParcel(parcel, flags) }
        parcel.writeInt(userNotificationPreferences)
    }

    override fun describeContents(): Int = 0

    val fullName: String
        get() {
            // Local copies let the null checks below smart-cast.
            val firstName = this.firstName
            val lastName = this.lastName
            // "Ann" with "Lee" gives "Ann Lee", "Ann" with null gives "Ann", and two nulls give
            // "". With the default "" first name and "Lee", the result is " Lee".
            return if (firstName != null && lastName != null) {
                "$firstName $lastName"
            } else {
                firstName ?: lastName ?: ""
            }
        }

    val isPatient: Boolean
        get() = this.profile?.userType == UserType.PATIENT

    val isProvider: Boolean
        get() = this.profile?.userType == UserType.PROVIDER

    /**
     * Comparing with true turns a missing profile into false.
     */
    val isCoordinator: Boolean
        get() = this.profile?.isCoordinator == true

    val isProviderOrCoordinator: Boolean
        get() = this.isProvider || this.isCoordinator

    val isProviderButNotCoordinator: Boolean
        get() = this.isProvider && !this.isCoordinator

    /**
     * Missing permissions count as disabled.
     */
    val isNativeFormsEnabled: Boolean
        get() = this.permissions?.useMobileNativeForms ?: false

    /**
     * Both an empty and a null customer id count as no payment info, and non-patients never have
     * it.
     */
    val hasPaymentInfo: Boolean
        get() = this.isPatient && !this.stripeCustomerId.isNullOrEmpty()

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<User> {
            override fun createFromParcel(parcel: Parcel): User = User(parcel)
            // The framework fills the slots, so the array starts with nulls.
            override fun newArray(size: Int): Array<User?> = arrayOfNulls(size)
        }
    }
}
