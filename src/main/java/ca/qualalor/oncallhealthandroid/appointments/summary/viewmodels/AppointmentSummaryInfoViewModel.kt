/*
 * Turns one Appointment into what the summary screen shows: the action-button state and a list of
 * label-value rows. The Row enum fixes which rows appear and in what order. infoRows maps each
 * row's ordinal through headerText, contentText and getInfoValueColor to build an
 * AppointmentInfoRow. Invoice and attendance details depend on the user that UserProvider reports
 * as logged in at the moment of the call, so each getter recomputes its result rather than caching
 * it. The clock is also read on every call.
 */
package ca.qualalor.oncallhealthandroid.appointments.summary.viewmodels

import android.content.Context

import ca.qualalor.oncallhealthandroid.R
import ca.qualalor.oncallhealthandroid.api.UserProvider
import ca.qualalor.oncallhealthandroid.helpers.CalendarUtils
import ca.qualalor.oncallhealthandroid.models.Appointment
import ca.qualalor.oncallhealthandroid.models.AppointmentStatus
import ca.qualalor.oncallhealthandroid.models.AppointmentType
import ca.qualalor.oncallhealthandroid.models.ConfirmationStatus
import ca.qualalor.oncallhealthandroid.models.Participant
import ca.qualalor.oncallhealthandroid.models.getConfirmationStatus
import ca.qualalor.oncallhealthandroid.models.showInvoice
import ca.qualalor.oncallhealthandroid.models.getStringRes

import java.net.URL
import java.text.SimpleDateFormat
import java.util.Calendar

class AppointmentSummaryInfoViewModel(
    private val context: Context,
    private val userProvider: UserProvider,
    private val appointment: Appointment,
    private val calendarUtils: CalendarUtils
) {
    /**
     * All three conditions must hold: the status is not complete, patient cancellation is enabled
     * on the appointment, and joinableState does not report COMPLETE.
     */
    fun getAppointmentCanBeCancelled(): Boolean {
        return appointment.status?.isComplete() != true && appointment.isPatientCancellationEnabled && appointment.joinableState(
            context,
            calendarUtils
        ) !is Appointment.JoinableState.COMPLETE
    }

    /**
     * Only incomplete video appointments with a known start time can be joined; every other case
     * falls through to false.
     */
    fun getCanJoinAppointment(): Boolean {
        if (appointment.status === AppointmentStatus.INCOMPLETE && appointment.appointmentType === AppointmentType.VIDEO) {
            val datetime = appointment.datetime
            if (datetime != null) {
                val now = Calendar.getInstance().time
                val calendar = Calendar.getInstance()
                calendar.time = datetime
                calendar.add(Calendar.MINUTE, appointment.duration)
                val endDate = calendar.time
                // The same Calendar is reset to the start before subtracting, so the window is
                // measured from the start and not from the end. For a 14:00 start lasting 30
                // minutes, joining is allowed strictly after 13:50 and strictly before 14:30.
                calendar.time = datetime
                calendar.add(Calendar.MINUTE, -10)
                return now.after(calendar.time) && now.before(endDate)
            }
        }
        return false
    }

    /**
     * Resolves the logged-in user's own participant entry by email. It returns null if there is no
     * user, no email, or no matching participant.
     */
    fun getInvoiceUrl(): URL? {
        val loggedInUser = userProvider.loggedInUser ?: return null
        val email = loggedInUser.email ?: return null
        return participant(email)?.patientInvoiceUrl
    }

    fun getShowInvoice(): Boolean {
        val loggedInUser = userProvider.loggedInUser ?: return false
        val email = loggedInUser.email ?: return false
        return participant(email)?.showInvoice ?: false
    }

    /**
     * Uses an exact, case-sensitive email comparison. If several participants share the email, the
     * first one wins.
     */
    fun participant(email: String): Participant? {
        return appointment.participants.firstOrNull { it.email == email }
    }

    /**
     * The invoice takes precedence over joining. If both apply, the button shows the receipt.
     * getPrimaryButtonResIcon uses the same order, so the title and icon stay paired.
     */
    fun getPrimaryButtonTitle(): String? {
        return if (getShowInvoice()) {
            context.getString(R.string.view_receipt)
        } else if (getCanJoinAppointment()) {
            context.getString(R.string.join_session)
        } else {
            null
        }
    }

    fun getPrimaryButtonResIcon(): Int? {
        return if (getShowInvoice()) {
            R.drawable.ic_receipt
        } else if (getCanJoinAppointment()) {
            R.drawable.ic_video_cam
        } else {
            null
        }
    }

    /**
     * Declaration order does not control display order; the rows getter does. Adding a constant
     * forces new branches in the exhaustive when blocks below.
     */
    enum class Row {
        TITLE,
        ATTENDANCE,
        PROVIDER,
        DATE,
        TIME,
        DURATION,
        LOCATION,
        FEE,
        DIVISION,
        FREQUENCY;
    }

    /**
     * Recomputed on every read from the current logged-in user, which may be null.
     */
    private val confirmationStatus: ConfirmationStatus?
        private get() = userProvider.loggedInUser.getConfirmationStatus(appointment)
    private val isPending: Boolean
        private get() = appointment.isPending

    /**
     * Builds a fresh list on each access. The seven base rows always appear. ATTENDANCE is added
     * only when a confirmation status exists, and DIVISION and FREQUENCY are added only once the
     * appointment is no longer pending.
     */
    private val rows: List<Row>
        get() {
            val rows: MutableList<Row> = ArrayList()
            rows.add(Row.TITLE)
            rows.add(Row.PROVIDER)
            rows.add(Row.DATE)
            rows.add(Row.TIME)
            rows.add(Row.DURATION)
            rows.add(Row.LOCATION)
            rows.add(Row.FEE)
            if (confirmationStatus != null) {
                rows.add(Row.ATTENDANCE)
            }
            if (!isPending) {
                rows.add(Row.DIVISION)
            }
            if (!isPending) {
                rows.add(Row.FREQUENCY)
            }
            return rows
        }
    /**
     * Each row is passed as its ordinal, and the helpers map it back to a Row. An ordinal with no
     * match gives an empty string or the default colour.
     */
    val infoRows: List<AppointmentInfoRow>
        get() = rows.map { row ->
            AppointmentInfoRow(headerText(row.ordinal), contentText(row.ordinal), getInfoValueColor(row.ordinal))
        }

    private fun headerText(row: Int): String {
        val rowId = Row.values().firstOrNull { row == it.ordinal } ?: return ""
        return when (rowId) {
            Row.TITLE -> context.getString(R.string.appointment_title)
            Row.PROVIDER -> context.getString(R.string.provider)
            Row.DATE -> context.getString(R.string.date)
            Row.TIME -> context.getString(R.string.time)
            Row.DURATION -> context.getString(R.string.duration)
            Row.LOCATION -> context.getString(R.string.location)
            Row.FEE -> context.getString(R.string.fee)
            Row.ATTENDANCE -> context.getString(R.string.attendance)
            Row.DIVISION -> context.getString(R.string.division_no_colon)
            Row.FREQUENCY -> context.getString(R.string.frequency)
        }
    }

    private fun contentText(row: Int): String {
        val rok = Row.values().firstOrNull { row == it.ordinal } ?: return ""
        return when (rok) {
            Row.TITLE -> appointment.title
            Row.PROVIDER -> appointment.providerName
            Row.DATE -> {
                val date = appointment.datetime
                if (date != null) {
                    // The pattern is applied with the device's default locale, so month
                    // abbreviations follow the user's language.
                    val formatter: SimpleDateFormat = SimpleDateFormat("MMM d, yyyy")
                    formatter.format(date)
                } else {
                    context.getString(R.string.unknown)
                }
            }

            // Start and end time, the end being the start plus the duration
            Row.TIME -> {
                val datetime = appointment.datetime
                if (datetime != null) {
                    val calendar = Calendar.getInstance()
                    val formatter: SimpleDateFormat = SimpleDateFormat("h:mm a")
                    calendar.time = datetime
                    val start = formatter.format(calendar.time)
                    calendar.add(Calendar.MINUTE, appointment.duration)
                    start + " - " + formatter.format(calendar.time)
                } else {
                    context.getString(R.string.unknown)
                }
            }

            // Duration is used both to pick the plural form and as the number shown, e.g. 1 gives
            // the singular form.
            Row.DURATION -> context.getResources().getQuantityString(
                R.plurals.minutes,
                appointment.duration,
                appointment.duration
            )

            Row.LOCATION -> context.getString(appointment.appointmentType.getStringRes())
            // The fee is shown to two decimals, e.g. 85 becomes "$85.00". It uses the default
            // locale's decimal separator.
            Row.FEE -> String.format("$%.2f", appointment.fee)
            // Any status other than CONFIRMED, including null, is shown as pending.
            Row.ATTENDANCE -> context.getString(if (confirmationStatus === ConfirmationStatus.CONFIRMED) R.string.confirmed else R.string.pending)
            Row.DIVISION -> appointment.division.name ?: context.getString(R.string.unknown)
            // A missing recurrence id means the appointment does not repeat.
            Row.FREQUENCY -> context.getString(if (appointment.recurrenceId == null) R.string.one_time_appointment else R.string.recurring)

        }
    }

    /**
     * Only the attendance value gets a status colour: success when confirmed, otherwise minimum.
     * All other rows keep the default text colour.
     */
    private fun getInfoValueColor(row: Int): Int {
        val rok = Row.values().firstOrNull { row == it.ordinal }
        var color = R.color.text
        when (rok) {
            Row.ATTENDANCE -> color =
                if (confirmationStatus === ConfirmationStatus.CONFIRMED) R.color.success else R.color.minimum

            else -> {}
        }
        return color
    }
}
