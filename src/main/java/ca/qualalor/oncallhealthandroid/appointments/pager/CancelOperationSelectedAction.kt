package ca.qualalor.oncallhealthandroid.appointments.pager

import ca.qualalor.oncallhealthandroid.R
import ca.qualalor.oncallhealthandroid.api.AppointmentService
import ca.qualalor.oncallhealthandroid.helpers.SnackbarType
import ca.qualalor.oncallhealthandroid.helpers.displaySnackbar
import ca.qualalor.oncallhealthandroid.models.Appointment
import ca.qualalor.oncallhealthandroid.models.RecurringAppointmentCancellationOperation
import org.koin.android.ext.android.get

/**
 * Cancels the scope of a recurring appointment chosen in CancelAppointmentAction's dialog (the
 * operation value, or null when nothing was chosen), then reloads the tab.
 */
internal class CancelOperationSelectedAction(
    private val fragment: AppointmentTabFragment,
    private val appointment: Appointment
) : (Int?) -> Unit {
    override fun invoke(value: Int?) {
        val operation = RecurringAppointmentCancellationOperation.values().firstOrNull { it.value == value } ?: return
        val recurrenceId = appointment.recurrenceId ?: return
        fragment.get<AppointmentService>().cancelRecurringAppointment(recurrenceId, operation, appointment.id) { result ->
            if (!fragment.isAdded) return@cancelRecurringAppointment
            result.onSuccess {
                fragment.displaySnackbar(fragment.getString(R.string.appointment_cancelled), SnackbarType.SUCCESS)
                fragment.reloadAppointments()
            }
            result.onFailure {
                fragment.displaySnackbar(fragment.getString(R.string.unexpected_error))
            }
        }
    }
}
