package ca.qualalor.oncallhealthandroid.models

/**
 * Which appointments of a recurrence a cancellation covers.
 */
enum class RecurringAppointmentCancellationOperation(val value: Int) {
    ONE(0),
    FOLLOWING(1),
    ALL(2)
}
