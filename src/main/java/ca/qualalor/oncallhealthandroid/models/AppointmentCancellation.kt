/*
 * Records when an appointment was cancelled and who cancelled it; both fields may be null.
 */
package ca.qualalor.oncallhealthandroid.models

import com.google.gson.annotations.SerializedName

import java.util.Date

data class AppointmentCancellation(

    @SerializedName("created_at")
    val cancelledAt: Date?,

    @SerializedName("user")
    val user: AppointmentCancellationUser?

)
