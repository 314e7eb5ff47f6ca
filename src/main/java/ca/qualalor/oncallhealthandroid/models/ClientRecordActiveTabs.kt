/*
 * Holds on/off flags parsed from the organisation's configuration. The top level has one flag per
 * client-record section. The personal-information section holds a nested group of flags for its
 * subsections.
 */
package ca.qualalor.oncallhealthandroid.models

import com.google.gson.annotations.SerializedName

/**
 * Which client-record sections the organisation turns on (configuration key
 * client_records_active_tabs). Anything absent is off.
 */
data class ClientRecordActiveTabs(
    @SerializedName("personal_information")
    val personalInformation: PersonalInformationActiveTabs = PersonalInformationActiveTabs(),
    @SerializedName("medications")
    val medications: Boolean = false,
    @SerializedName("care_team")
    val careTeam: Boolean = false,
    @SerializedName("lab_results")
    val labResults: Boolean = false,
    @SerializedName("diagnoses")
    val diagnoses: Boolean = false,
) {
    /**
     * Subsection switches read from the object under the personal_information key; each defaults
     * to off like the top-level flags.
     */
    data class PersonalInformationActiveTabs(
        @SerializedName("addresses")
        val addresses: Boolean = false,
        @SerializedName("contacts")
        val contacts: Boolean = false,
        @SerializedName("demographics")
        val demographics: Boolean = false,
    )
}
