/*
 * Row model for an appointment tab, and the DiffUtil callback that compares old and new rows.
 * Appointment and pending rows are the same item when the wrapped items share an id, and their
 * contents are compared with the wrapped items' equals. The two marker objects match only
 * themselves.
 */
package ca.qualalor.oncallhealthandroid.appointments.card

import androidx.recyclerview.widget.DiffUtil
import ca.qualalor.oncallhealthandroid.models.Appointment
import ca.qualalor.oncallhealthandroid.models.PendingAppointment

/**
 * One row of an appointment tab: an appointment, a pending request, the "no results" row of a
 * search, or the empty-tab row.
 */
sealed class AppointmentsTabListItem {
    /**
     * A plain class, not a data class, so row matching is decided by the comparator below and not
     * by the row's own equals.
     */
    class AppointmentListItem(val appointment: Appointment) : AppointmentsTabListItem()
    class PendingAppointmentListItem(val pendingAppointment: PendingAppointment) : AppointmentsTabListItem()
    object NoResults : AppointmentsTabListItem()
    object NoAppointments : AppointmentsTabListItem()
}

object AppointmentsTabListItemComparator : DiffUtil.ItemCallback<AppointmentsTabListItem>() {
    /**
     * Mixed kinds fall to the else branch and compare by reference, so an appointment row and a
     * pending row with the same id never count as the same item.
     */
    override fun areItemsTheSame(oldItem: AppointmentsTabListItem, newItem: AppointmentsTabListItem): Boolean =
        when {
            oldItem is AppointmentsTabListItem.AppointmentListItem && newItem is AppointmentsTabListItem.AppointmentListItem ->
                oldItem.appointment.id == newItem.appointment.id
            oldItem is AppointmentsTabListItem.PendingAppointmentListItem && newItem is AppointmentsTabListItem.PendingAppointmentListItem ->
                oldItem.pendingAppointment.id == newItem.pendingAppointment.id
            else -> oldItem === newItem
        }

    /**
     * Called for rows already judged the same item; content equality rests on the equals of
     * Appointment and PendingAppointment.
     */
    override fun areContentsTheSame(oldItem: AppointmentsTabListItem, newItem: AppointmentsTabListItem): Boolean =
        when {
            oldItem is AppointmentsTabListItem.AppointmentListItem && newItem is AppointmentsTabListItem.AppointmentListItem ->
                oldItem.appointment == newItem.appointment
            oldItem is AppointmentsTabListItem.PendingAppointmentListItem && newItem is AppointmentsTabListItem.PendingAppointmentListItem ->
                oldItem.pendingAppointment == newItem.pendingAppointment
            else -> oldItem === newItem
        }
}
