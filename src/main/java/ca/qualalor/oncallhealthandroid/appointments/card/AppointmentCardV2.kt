/*
 * A card view whose configure overloads set the visibility of every status line and button on each
 * call, so a recycled card keeps nothing from its previous item. Both overloads first fill the
 * shared detail grid through showDetails. The pending overload then hides the countdown and offers
 * decline and accept. The appointment overload decides on join and cancel from isIncomplete and
 * the joinable state that CalendarUtils helps compute.
 */
package ca.qualalor.oncallhealthandroid.appointments.card

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import ca.qualalor.oncallhealthandroid.R
import ca.qualalor.oncallhealthandroid.databinding.AppointmentCardBinding
import ca.qualalor.oncallhealthandroid.databinding.AppointmentCardContentBinding
import ca.qualalor.oncallhealthandroid.helpers.CalendarUtils
import ca.qualalor.oncallhealthandroid.models.Appointment
import ca.qualalor.oncallhealthandroid.models.AppointmentStatus
import ca.qualalor.oncallhealthandroid.models.PendingAppointment
import ca.qualalor.oncallhealthandroid.models.getStringRes
import ca.qualalor.oncallhealthandroid.models.toRegularAppointment
import com.qualalor.oncallformkit.models.User
import java.text.SimpleDateFormat
import java.util.Calendar

/**
 * The provider's appointment card (a view, the root of appointment_card_item): the appointment's
 * details in a grid, and buttons to join, view details or cancel it; for a pending request,
 * buttons to accept or decline it.
 */
class AppointmentCardV2(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    /**
     * Inflated straight into this FrameLayout, so the card layout becomes its only child.
     */
    val binding: AppointmentCardBinding = AppointmentCardBinding.inflate(LayoutInflater.from(context), this, true)

    fun configure(pendingAppointment: PendingAppointment, user: User?, delegate: AppointmentCardDelegateV2) {
        // The request is converted into a regular appointment with the user, so both kinds of card
        // share one detail grid.
        showDetails(pendingAppointment.toRegularAppointment(user))
        with(binding) {
            statusMessage.visibility = View.VISIBLE
            statusMessage.setText(R.string.appointment_request)
            timeUntil.visibility = View.GONE
            // Clears any details listener a previous appointment left on a recycled card; a
            // pending card responds only to its two buttons.
            card.setOnClickListener(null)
            secondaryButton.visibility = View.GONE
            buttonSpacer.visibility = View.VISIBLE
            alertButton.visibility = View.VISIBLE
            alertButton.setText(R.string.decline)
            alertButton.setButtonOnClickListener { delegate.didTapDeclinePendingAppointment(pendingAppointment) }
            primaryButton.visibility = View.VISIBLE
            primaryButton.setText(R.string.accept)
            primaryButton.setButtonOnClickListener { delegate.didTapAcceptPendingAppointment(pendingAppointment) }
        }
    }

    fun configure(appointment: Appointment, calendarUtils: CalendarUtils, user: User?, delegate: AppointmentCardDelegateV2) {
        showDetails(appointment)
        // Without a date-time the state is null, which matches neither JOIN_NOW nor JOIN_IN. The
        // countdown is then hidden, join is off, and cancel depends on isIncomplete alone.
        val joinableState = appointment.datetime?.let { appointment.joinableState(context, calendarUtils) }
        val isIncomplete = appointment.isIncomplete()
        with(binding) {
            val status = statusText(appointment)
            statusMessage.visibility = if (status != null) View.VISIBLE else View.GONE
            statusMessage.text = status

            // Join needs both conditions. For example, an incomplete appointment in JOIN_IN shows
            // its countdown text and a view-details button, not a join button.
            val canJoin = isIncomplete && joinableState is Appointment.JoinableState.JOIN_NOW
            when {
                canJoin -> {
                    timeUntil.visibility = View.VISIBLE
                    timeUntil.setText(R.string.join_now)
                }
                // The smart cast lets timeUntil be read from the JOIN_IN state.
                isIncomplete && joinableState is Appointment.JoinableState.JOIN_IN -> {
                    timeUntil.visibility = View.VISIBLE
                    timeUntil.text = joinableState.timeUntil
                }
                else -> timeUntil.visibility = View.GONE
            }

            // The whole card opens details in every appointment state, alongside whatever the
            // primary button does.
            card.setOnClickListener { delegate.didTapViewDetails(appointment) }
            alertButton.visibility = View.GONE
            primaryButton.visibility = View.VISIBLE
            if (canJoin) {
                primaryButton.setText(R.string.join_appointment)
                primaryButton.setButtonOnClickListener { delegate.didTapJoinVideo(appointment) }
            } else {
                primaryButton.setText(R.string.view_all_details)
                primaryButton.setButtonOnClickListener { delegate.didTapViewDetails(appointment) }
            }
            // Cancel is offered for incomplete appointments unless their state is COMPLETE, and
            // the spacer is shown and hidden with it.
            val canCancel = isIncomplete && joinableState !is Appointment.JoinableState.COMPLETE
            secondaryButton.visibility = if (canCancel) View.VISIBLE else View.GONE
            buttonSpacer.visibility = if (canCancel) View.VISIBLE else View.GONE
            secondaryButton.setText(R.string.cancel_appointment)
            secondaryButton.setButtonOnClickListener { delegate.didTapCancelAppointment(appointment) }
        }
    }

    private fun showDetails(appointment: Appointment) {
        with(binding) {
            appointmentTitle.text = appointment.title
            providerNameView.text = appointment.providerName
            participantsPill.text = resources.getQuantityString(
                R.plurals.participants_count, appointment.participants.size, appointment.participants.size
            )
            edaMessage.visibility = View.GONE

            val datetime = appointment.datetime
            // SimpleDateFormat uses the device's locale and time zone. A null date-time shows the
            // unknown string in both the date and the time rows.
            dateView.show(R.string.date, datetime?.let { SimpleDateFormat("MMM d, yyyy").format(it) } ?: context.getString(R.string.unknown))
            timeView.show(R.string.time, datetime?.let {
                val formatter = SimpleDateFormat("h:mm a")
                // The end is the start plus the duration in minutes, e.g. 9:30 AM with 45 gives
                // "9:30 AM - 10:15 AM". Crossing midnight changes only the date, which this row
                // does not show.
                val end = Calendar.getInstance().apply { time = it; add(Calendar.MINUTE, appointment.duration) }.time
                formatter.format(it) + " - " + formatter.format(end)
            } ?: context.getString(R.string.unknown))
            // getQuantityString picks the plural form that fits the duration in the current
            // locale.
            durationView.show(R.string.duration, resources.getQuantityString(R.plurals.minutes, appointment.duration, appointment.duration))
            typeView.show(R.string.location, context.getString(appointment.appointmentType.getStringRes()))
            divisionView.show(R.string.division_no_colon, appointment.division.name ?: context.getString(R.string.unknown))
            // joinToString separates names with ", "; an empty participant list gives an empty
            // value.
            participantsView.show(R.string.participants, appointment.participants.joinToString { it.name })
            filesView.show(R.string.files, appointment.attachmentCount.toString())
            formsView.show(R.string.forms, appointment.formAssignmentCount.toString())
        }
    }

    /**
     * Each grid row is an included binding; this sets its title resource and value text in one
     * call.
     */
    private fun AppointmentCardContentBinding.show(titleRes: Int, value: String) {
        contentTitle.setText(titleRes)
        contentValue.text = value
    }

    /**
     * The order matters: cancelled wins over pending and completed, and pending wins over
     * completed.
     */
    private fun statusText(appointment: Appointment): String? = when {
        appointment.isCancelled() -> context.getString(R.string.cancelled)
        appointment.status == AppointmentStatus.PENDING -> context.getString(R.string.pending)
        appointment.completed -> context.getString(R.string.appointment_completed)
        else -> null
    }
}
