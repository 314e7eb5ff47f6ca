package ca.qualalor.oncallhealthandroid.models

import com.google.gson.annotations.SerializedName

/**
 * How an appointment takes place; value is the server's code, also the JSON value.
 */
enum class AppointmentType(val value: String) {
    @SerializedName("video")
    VIDEO("video"),
    @SerializedName("message")
    MESSAGE("message"),
    @SerializedName("phone")
    PHONE("phone"),
    @SerializedName("in_person")
    IN_PERSON("in_person")
}
