package ca.qualalor.oncallhealthandroid.models

/**
 * Extra booking fields a division asks for.
 */
class CustomAppointmentFieldResponse(val results: List<CustomAppointmentField> = emptyList()) {
    class CustomAppointmentField(
        val id: Int = 0,
        val label: String = "",
        val required: Boolean = false
    )
}
