package ca.qualalor.oncallhealthandroid.models

import com.google.gson.annotations.SerializedName

/**
 * One member of a client record's care team (GET api/careteam/).
 */
data class CareTeamMember(
    @SerializedName("name")
    val name: String? = null,
    @SerializedName("role")
    val role: String? = null,
)
