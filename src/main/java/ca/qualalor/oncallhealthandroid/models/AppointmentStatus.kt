/*
 * Lifecycle states of an appointment; isComplete is true only for COMPLETE.
 */
package ca.qualalor.oncallhealthandroid.models

enum class AppointmentStatus {
    INCOMPLETE,
    COMPLETE,
    PENDING,
    PATIENT_CANCELLED,
    PROVIDER_CANCELLED,
    COORDINATOR_CANCELLED,
    STAFF_CANCELLED;

    fun isComplete(): Boolean = this == COMPLETE
}
