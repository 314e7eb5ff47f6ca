/*
 * Builds and holds the home tab's screen state: the greeting, whether help is shown, and the
 * appointments and forms sections. The initial state is built during construction, and the init
 * block then launches a reload in viewModelScope. The appointments section is reloaded first, then
 * the forms section. Each section is set to loading and later replaced with its results and a
 * subtitle string chosen by count. Screens observe the state through the read-only uiState flow.
 */
package ca.qualalor.oncallhealthandroid.home

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import ca.qualalor.oncallhealthandroid.R
import ca.qualalor.oncallhealthandroid.api.AppointmentService
import ca.qualalor.oncallhealthandroid.api.FormService
import ca.qualalor.oncallhealthandroid.api.UserProvider
import ca.qualalor.oncallhealthandroid.environment.WhitelabelHelper
import ca.qualalor.oncallhealthandroid.helpers.CalendarUtils
import ca.qualalor.oncallhealthandroid.helpers.getFormattedDateWithoutYear
import ca.qualalor.oncallhealthandroid.helpers.getFormattedTime
import ca.qualalor.oncallhealthandroid.models.Appointment
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch

class HomeTabViewModel(
    private val appointmentService: AppointmentService,
    private val formService: FormService,
    private val userProvider: UserProvider,
    private val calendarUtils: CalendarUtils,
    context: Context
) : ViewModel() {

    /**
     * False when no user is logged in, and true only for a patient on a configuration with help
     * enabled. It is read once while _uiState is built, so later changes are not picked up.
     */
    private val showHelp by lazy {
        val isPatient = userProvider.loggedInUser?.isPatient ?: false
        return@lazy isPatient &&
            WhitelabelHelper.instance.configuration.showHelp
    }

    /**
     * Hours 5–11 pick morning, 12–16 afternoon, and every other hour evening; for example, 16
     * gives afternoon and 17 gives evening. Like showHelp, it is computed once at construction,
     * and reload never refreshes it.
     */
    private val greetingText by lazy {
        val hour = calendarUtils.getCurrentDateTime().hours
        val greetingId = when {
            hour in 5..11 -> R.string.good_morning
            hour in 12..16 -> R.string.good_afternoon
            else -> R.string.good_evening
        }
        return@lazy context.getString(greetingId, userProvider.loggedInUser?.firstName)
    }

    private val _uiState = MutableStateFlow(
        HomeTabUiState(
            user = userProvider.loggedInUser,
            showHelp = showHelp,
            greetingText = greetingText
        )
    )

    val uiState: StateFlow<HomeTabUiState>
        get() = _uiState.asStateFlow()

    init {
        viewModelScope.launch {
            reload(context)
        }
    }

    /**
     * The forms reload starts only after the appointments call has returned. Because reloadForms
     * is callback based, this function can return before the forms results arrive.
     */
    suspend fun reload(context: Context) {
        reloadAppointments(context)
        reloadForms(context)
    }

    suspend fun reloadAppointments(context: Context) {

        _uiState.value = _uiState.value.copy(
            appointmentsUiState = HomeAppointmentsUiState(true)
        )

        // Cancellation is rethrown so that cancelling viewModelScope still stops the coroutine.
        // Any other failure returns early, which leaves the appointments section in its loading
        // state.
        val appointments = runCatching { appointmentService.getHomeAppointments() }
            .getOrElse { if (it is CancellationException) throw it else return }

        _uiState.value = _uiState.value.copy(
            appointmentsUiState = HomeAppointmentsUiState(
                false,
                appointments.appointments,
                getAppointmentSubtitle(context, appointments.appointments)
            )
        )
    }

    /**
     * This is not a suspend function. The service delivers its result through a callback, which
     * later writes to _uiState.
     */
    fun reloadForms(context: Context) {

        _uiState.value = _uiState.value.copy(
            formsUiState = HomeFormsUiState(true)
        )

        // Failed requests leave the loading state unchanged
        formService.getUnactionedPatientForms { result ->
            result.onSuccess { formsPage ->
                val formsResults = formsPage.results

                // An empty page uses its own string. Otherwise the plural form is picked by the
                // count, and the count is also passed as the format argument.
                val formsSubtitle = if (formsResults.isEmpty()) {
                    context.getString(R.string.no_forms_requiring_attention)
                } else {
                    context.resources.getQuantityString(
                        R.plurals.forms_requiring_attention,
                        formsResults.size,
                        formsResults.size
                    )
                }

                _uiState.value = _uiState.value.copy(
                    formsUiState = HomeFormsUiState(false, formsResults, formsSubtitle)
                )
            }
        }
    }

    /**
     * Picks the subtitle from the list size and from whether every appointment falls on today's
     * date. The list order is taken as given; nothing here sorts it.
     */
    private fun getAppointmentSubtitle(context: Context, appointments: List<Appointment>) =
        when (appointments.size) {
            0 -> context.getString(R.string.you_have_no_upcoming_appointments)
            1 -> {
                if (areAllToday(appointments)) {
                    context.getString(
                        R.string.your_appointments_are_today_singular,
                        appointments.first().datetime.getFormattedTime()
                    )
                } else {
                    context.getString(
                        R.string.your_next_appointments_are_future_singular,
                        appointments.first().datetime.getFormattedDateWithoutYear(),
                        appointments.first().datetime.getFormattedTime()
                    )
                }
            }

            else -> {
                // Every time except the last is joined with the default ", " separator. For
                // example, three appointments at 9:00, 10:00 and 11:00 give "9:00, 10:00", and the
                // last time, 11:00, is passed separately.
                val startDatesWithoutLast = appointments
                    .filterIndexed { index, _ -> index < appointments.count() - 1 }
                    .joinToString { it.datetime.getFormattedTime() }
                if (areAllToday(appointments)) {
                    context.getString(
                        R.string.your_appointments_are_today_multiple,
                        startDatesWithoutLast,
                        appointments.last().datetime.getFormattedTime()
                    )
                } else {
                    // Only the first appointment's date is shown, even when the later appointments
                    // fall on other days.
                    context.getString(
                        R.string.your_next_appointments_are_future_multiple,
                        appointments.first().datetime.getFormattedDateWithoutYear(),
                        startDatesWithoutLast,
                        appointments.last().datetime.getFormattedTime()
                    )
                }
            }
        }

    // Compares the full calendar date, appointments without a date never count as today
    private fun areAllToday(appointments: List<Appointment>): Boolean {
        val now = calendarUtils.getCurrentDateTime()
        return appointments.all {
            val datetime = it.datetime
            datetime != null &&
                datetime.year == now.year &&
                datetime.month == now.month &&
                datetime.date == now.date
        }
    }
}
