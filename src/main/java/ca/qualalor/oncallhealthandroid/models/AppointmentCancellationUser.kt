/*
 * Describes the user who cancelled an appointment. fullName has no default, so any Kotlin call
 * that builds this class must pass it.
 */
package ca.qualalor.oncallhealthandroid.models

import com.google.gson.annotations.SerializedName

data class AppointmentCancellationUser(

    @SerializedName("id")
    val id: Int = 0,

    @SerializedName("url")
    val url: String = "",

    @SerializedName("first_name")
    val firstName: String = "",

    @SerializedName("last_name")
    val lastName: String = "",

    @SerializedName("full_name")
    val fullName: String

)
