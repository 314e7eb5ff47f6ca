package ca.qualalor.oncallhealthandroid.appointments.pager

import ca.qualalor.oncallhealthandroid.R

/**
 * The tabs of the appointments pager, each with the title its empty state shows.
 */
enum class AppointmentTab(val noItemsTextRes: Int) {
    UPCOMING(R.string.no_upcoming_appointments),
    PENDING(R.string.no_pending_appointments),
    INCOMPLETE(R.string.no_incomplete_appointments),
    PAST(R.string.no_past_appointments)
}
