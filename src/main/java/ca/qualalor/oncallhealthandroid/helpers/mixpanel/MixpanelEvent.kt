/*
 * Named analytics events with string properties; the factories fix the event names and turn a
 * source enum into a "source" property.
 */
package ca.qualalor.oncallhealthandroid.helpers.mixpanel

/**
 * An analytics event: its name and properties.
 */
class MixpanelEvent(val name: String, val properties: Map<String, String> = emptyMap()) {

    companion object {
        fun appointmentListLoaded() = MixpanelEvent("Appointment List Loaded")

        fun rosterViewContact() = MixpanelEvent("Roster View Contact")

        /**
         * e.g. MESSAGING gives properties {source=messaging}.
         */
        fun createNewAppointment(source: MixpanelSource.NewAppointmentSource) =
            MixpanelEvent("Create New Appointment", mapOf("source" to source.value))

        fun joinVideoAppointment(source: MixpanelSource.JoinVideoSource) =
            MixpanelEvent("Join Video Appointment", mapOf("source" to source.value))
    }
}
