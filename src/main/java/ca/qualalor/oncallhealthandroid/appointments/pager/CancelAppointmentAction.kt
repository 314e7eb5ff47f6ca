/*
 * Shows the cancellation choice dialog for one appointment, using a loaded result holding the
 * user's appointments. On success it keeps only incomplete appointments and finds those dated
 * after the chosen one. From these it builds up to three radio options, each pairing a label with
 * a RecurringAppointmentCancellationOperation value. The picked option goes to
 * CancelOperationSelectedAction with the same fragment and appointment. A failed result shows an
 * error snackbar instead.
 */
package ca.qualalor.oncallhealthandroid.appointments.pager

import android.content.Context
import ca.qualalor.oncallhealthandroid.R
import ca.qualalor.oncallhealthandroid.helpers.displayAlertWithMultipleRadioButtons
import ca.qualalor.oncallhealthandroid.helpers.displaySnackbar
import ca.qualalor.oncallhealthandroid.helpers.isGreaterThan
import ca.qualalor.oncallhealthandroid.models.Appointment
import ca.qualalor.oncallhealthandroid.models.AppointmentStatus
import ca.qualalor.oncallhealthandroid.models.RecurringAppointmentCancellationOperation
import kotlin.Result
import kotlin.jvm.functions.Function0

internal class CancelAppointmentAction(
    private val result: Result<List<Appointment>>,
    private val fragment: AppointmentTabFragment,
    private val context: Context,
    private val appointment: Appointment
) : Function0<Unit> {
    override fun invoke() {
        if (result.isSuccess) {
            val userAppointments = result.getOrThrow()
            val incompleteAppointments =
                userAppointments.filter { it.status == AppointmentStatus.INCOMPLETE }
            // Following appointments are the incomplete ones that isGreaterThan places after this
            // appointment's datetime.
            val followingAppointments = incompleteAppointments.filter {
                isGreaterThan(it.datetime, appointment.datetime)
            }

            // Each option pairs a display label with the operation value sent on selection; the
            // single-appointment option is always present and first.
            val options: MutableList<Pair<String, Int?>> = listOf(
                Pair(
                    fragment.getString(R.string.this_appointment_only),
                    RecurringAppointmentCancellationOperation.ONE.value
                )
            ).toMutableList()
            // Skipped when the following appointments are every other incomplete one. For example,
            // with 5 incomplete and 4 following, 5 - 1 == 4, so this option would match "all".
            // With 5 incomplete and 2 following, it is added with count 2.
            if (followingAppointments.isNotEmpty() && incompleteAppointments.size - 1 != followingAppointments.size) {
                options.add(
                    Pair(
                        context.resources.getQuantityString(
                            R.plurals.this_and_following_appointment,
                            followingAppointments.size,
                            followingAppointments.size
                        ),
                        RecurringAppointmentCancellationOperation.FOLLOWING.value
                    )
                )
            }
            // With only one incomplete appointment, "all" would mean the same as "this only", so
            // it is left out.
            if (incompleteAppointments.size > 1) {
                options.add(
                    Pair(
                        context.resources.getQuantityString(
                            R.plurals.all_upcoming_appointments,
                            incompleteAppointments.size,
                            incompleteAppointments.size
                        ),
                        RecurringAppointmentCancellationOperation.ALL.value
                    )
                )
            }

            context.displayAlertWithMultipleRadioButtons(
                fragment.getString(R.string.what_would_you_like_to_cancel),
                null,
                options
            ) { CancelOperationSelectedAction(fragment, appointment).invoke(it) }
        }
        // Checked apart from the success branch; exceptionOrNull is non-null only for a failed
        // result.
        result.exceptionOrNull()?.let {
            fragment.displaySnackbar(fragment.getString(R.string.unexpected_error))
        }
    }
}
