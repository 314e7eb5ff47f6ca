package ca.qualalor.oncallhealthandroid.helpers.mixpanel

/**
 * Where in the app an analytics event started.
 */
class MixpanelSource {

    enum class NewAppointmentSource(val value: String) {
        MESSAGING("messaging"),
        APPOINTMENT_LIST("appointment_list")
    }

    enum class JoinVideoSource(val value: String) {
        UPCOMING("upcoming")
    }

    enum class AttachmentAssignedSource(val value: String)
}
