package ca.qualalor.oncallhealthandroid.models

import android.os.Parcelable

/**
 * What booked and pending appointments have in common; passed between screens as a Parcelable.
 */
interface OnCallAppointment : Parcelable {
    val id: Int
    val url: String?
    val participants: List<Participant>
    val divisionId: Int
    val providerId: Int
}
