package ca.qualalor.oncallhealthandroid.compose.cancelappointment

import ca.qualalor.oncallhealthandroid.R

/**
 * Reasons a patient can give for cancelling. OTHER asks for the reason in words.
 */
enum class CancellationReason(val labelRes: Int) {
    SCHEDULING_CONFLICT(R.string.cancellation_reason_scheduling_conflict),
    FEELING_BETTER(R.string.cancellation_reason_feeling_better),
    NOT_SATISFIED(R.string.cancellation_reason_not_satisfied),
    FOUND_ANOTHER_PROVIDER(R.string.cancellation_reason_found_another_provider),
    OTHER(R.string.cancellation_reason_other)
}
