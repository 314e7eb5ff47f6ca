/*
 * Hosts one tab's RecyclerView and connects it to AppointmentTabViewModel. The view model's paged
 * flow is submitted to AppointmentsAdapterV2 for the life of the view. Search text arriving by
 * local broadcast is passed to viewModel.search while the fragment is resumed. Card taps go either
 * to the shared patient logic or to the provider handlers here. Screens opened for a result report
 * to onActivityResult, which may show a snackbar and reloads the list. The pending tab also
 * reports its item count after each refresh. A cancel id in the arguments opens that appointment's
 * cancel flow once.
 */
package ca.qualalor.oncallhealthandroid.appointments.pager

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.paging.LoadState
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ca.qualalor.oncallhealthandroid.BroadcastReceiverDelegate
import ca.qualalor.oncallhealthandroid.R
import ca.qualalor.oncallhealthandroid.api.AppointmentService
import ca.qualalor.oncallhealthandroid.api.UserProvider
import ca.qualalor.oncallhealthandroid.api.UserService
import ca.qualalor.oncallhealthandroid.appointments.CommonPatientAppointmentFragmentLogic
import ca.qualalor.oncallhealthandroid.appointments.card.AppointmentCardDelegateV2
import ca.qualalor.oncallhealthandroid.appointments.card.AppointmentsAdapterV2
import ca.qualalor.oncallhealthandroid.appointments.summary.AppointmentSummaryInfoActivity
import ca.qualalor.oncallhealthandroid.compose.cancelappointment.CancelAppointmentActivity
import ca.qualalor.oncallhealthandroid.helpers.CalendarUtilsImpl
import ca.qualalor.oncallhealthandroid.helpers.PendingAppointmentAlertTracker
import ca.qualalor.oncallhealthandroid.helpers.PendingAppointmentAlertTracker.PendingAppointmentAlertIdentifier
import ca.qualalor.oncallhealthandroid.helpers.SnackbarType
import ca.qualalor.oncallhealthandroid.helpers.displaySnackbar
import ca.qualalor.oncallhealthandroid.models.Appointment
import ca.qualalor.oncallhealthandroid.models.PendingAppointment
import ca.qualalor.oncallhealthandroid.monitoring.Monitor
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject

/**
 * One tab of the appointments pager: the paged list of its appointments (or pending requests),
 * filtered by the search text the pager broadcasts. Patients' cards go through
 * CommonPatientAppointmentFragmentLogic, providers' cards through AppointmentCardDelegateV2.
 */
class AppointmentTabFragment : Fragment(), CommonPatientAppointmentFragmentLogic, AppointmentCardDelegateV2 {
    /**
     * Koin-injected services that also fill CommonPatientAppointmentFragmentLogic's abstract
     * members.
     */
    override val appointmentService: AppointmentService by inject()
    override val userService: UserService by inject()
    override val userProvider: UserProvider by inject()
    override val monitor: Monitor by inject()

    /**
     * requireContext and requireActivity throw once detached. The callbacks here that may run
     * later check isAdded before touching either.
     */
    override val sharedContext: Context
        get() = requireContext()

    override val activity: Activity
        get() = requireActivity()

    /**
     * Both callbacks are set only by newInstance and are not in the arguments, so a fragment the
     * system recreates from its arguments has both null.
     */
    private var bookAppointmentDelegate: (() -> Unit)? = null
    private var onPendingCountChange: ((Int) -> Unit)? = null
    /**
     * Held only between onCreateView and onDestroyView, so the flow collector submits only to the
     * current view's adapter.
     */
    private var adapter: AppointmentsAdapterV2? = null

    /**
     * Read from the arguments on every access. A missing TAB falls back to UPCOMING, while a name
     * that is not an AppointmentTab makes valueOf throw.
     */
    private val appointmentTab: AppointmentTab
        get() = AppointmentTab.valueOf(requireArguments().getString(TAB) ?: AppointmentTab.UPCOMING.name)

    /**
     * The containsKey check is needed because getInt returns 0 for a missing key, which would look
     * like a real id.
     */
    private val cancelAppointmentId: Int?
        get() = arguments?.takeIf { it.containsKey(CANCEL_APPOINTMENT_ID) }?.getInt(CANCEL_APPOINTMENT_ID)

    /**
     * viewModels scopes the view model to this fragment, so it survives view recreation; the
     * factory hands it this tab.
     */
    private val viewModel: AppointmentTabViewModel by viewModels {
        viewModelFactory { initializer { AppointmentTabViewModel(appointmentService, userProvider, appointmentTab) } }
    }

    private val searchReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // A missing extra searches with the empty string.
            viewModel.search(intent.getStringExtra(BroadcastReceiverDelegate.NEW_VALUE) ?: "")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val appointmentsAdapter = AppointmentsAdapterV2(
            requireContext(), userProvider, this, bookAppointmentDelegate, viewModel, CalendarUtilsImpl()
        )
        adapter = appointmentsAdapter
        // Only the pending tab reports a count. It reports each time the refresh state settles to
        // NotLoading, so loading and error states report nothing.
        if (appointmentTab == AppointmentTab.PENDING) {
            appointmentsAdapter.addLoadStateListener { states ->
                if (states.refresh is LoadState.NotLoading) {
                    onPendingCountChange?.invoke(appointmentsAdapter.getAppointmentsCount())
                }
            }
        }
        // Built in code with a fixed id so its scroll state can be saved and restored.
        return RecyclerView(requireContext()).apply {
            id = R.id.appointments_list
            layoutManager = LinearLayoutManager(context)
            adapter = appointmentsAdapter
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // collectLatest cancels a submit still waiting when newer paging data arrives, and the
        // view's lifecycle scope ends collection when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.appointments.collectLatest { adapter?.submitData(it) }
        }
        // The cancel-appointment link opens the appointment's details with the cancel flow.
        val id = cancelAppointmentId
        // Runs only on first creation, so a restored state does not reopen the cancel flow. A
        // failed fetch is ignored.
        if (savedInstanceState == null && id != null) {
            appointmentService.getAppointment(id) { result ->
                result.onSuccess { if (isAdded) openDetails(it, openCancel = true) }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Registered only while resumed and paired with the unregister in onPause, so the receiver
        // is never registered twice. Searches sent while paused are not received.
        LocalBroadcastManager.getInstance(requireContext())
            .registerReceiver(searchReceiver, IntentFilter(BroadcastReceiverDelegate.SEARCH_TEXT_ACTION))
    }

    override fun onPause() {
        super.onPause()
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(searchReceiver)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the adapter with its view so the fragment holds no reference to it while it has no
        // view.
        adapter = null
    }

    /**
     * Called after a details screen returns, a confirmed cancel, or a successful accept or
     * decline.
     */
    fun reloadAppointments() {
        // Before the tab's view exists there is nothing loaded to reload.
        if (isAdded) viewModel.reload()
    }

    /**
     * openCancel asks the details screen to start its cancel flow. It is started from this
     * fragment, so onActivityResult receives REQUEST_CODE.
     */
    private fun openDetails(appointment: Appointment, openCancel: Boolean = false) {
        val intent = Intent(context, AppointmentSummaryInfoActivity::class.java)
            .putExtra(AppointmentSummaryInfoActivity.APPOINTMENT, appointment)
            .putExtra(AppointmentSummaryInfoActivity.OPEN_CANCEL, openCancel)
        @Suppress("DEPRECATION")
        startActivityForResult(intent, AppointmentSummaryInfoActivity.REQUEST_CODE)
    }

    @Deprecated("Deprecated in Java")
    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The details screen always triggers a reload, since it may have changed the appointment.
        // The cancel screen reloads only on RESULT_OK, so backing out leaves the list as it is.
        when (requestCode) {
            AppointmentSummaryInfoActivity.REQUEST_CODE -> {
                if (resultCode == AppointmentSummaryInfoActivity.RESULT_APPOINTMENT_CANCELLED) {
                    displaySnackbar(getString(R.string.appointment_cancelled), SnackbarType.SUCCESS)
                }
                reloadAppointments()
            }
            CANCEL_REQUEST_CODE -> {
                if (resultCode == Activity.RESULT_OK) {
                    displaySnackbar(getString(R.string.appointment_cancelled), SnackbarType.SUCCESS)
                    reloadAppointments()
                }
            }
            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun didTapViewDetails(appointment: Appointment) {
        openDetails(appointment)
    }

    override fun didTapJoinVideo(appointment: Appointment) {
        // Provider joins reuse the patient join flow, with its loading toast and error snackbar.
        didTapJoinButton(appointment)
    }

    /**
     * A recurring appointment asks which of its occurrences to cancel; any other opens the cancel
     * screen.
     */
    override fun didTapCancelAppointment(appointment: Appointment) {
        val recurrenceId = appointment.recurrenceId
        if (recurrenceId != null) {
            // The result, success or failure, is handed to CancelAppointmentAction and invoked at
            // once, unless the fragment has detached.
            appointmentService.getRecurringAppointment(recurrenceId) { result ->
                if (isAdded) CancelAppointmentAction(result, this, requireContext(), appointment)()
            }
        } else {
            // Started from this fragment so CANCEL_REQUEST_CODE returns to onActivityResult here.
            val intent = Intent(context, CancelAppointmentActivity::class.java).putExtra("Appointment", appointment)
            @Suppress("DEPRECATION")
            startActivityForResult(intent, CANCEL_REQUEST_CODE)
        }
    }

    override fun didTapAcceptPendingAppointment(pendingAppointment: PendingAppointment) {
        // Accept runs in order: the confirmation (first time only), the division choice, then the
        // server call.
        confirmPendingAction(PendingAppointmentAlertIdentifier.ACCEPT) {
            chooseDivision { divisionId ->
                appointmentService.acceptPendingAppointment(pendingAppointment, divisionId) { result ->
                    onPendingActionDone(result, R.string.appointment_request_accepted)
                }
            }
        }
    }

    override fun didTapDeclinePendingAppointment(pendingAppointment: PendingAppointment) {
        confirmPendingAction(PendingAppointmentAlertIdentifier.DECLINE) {
            appointmentService.declinePendingAppointment(pendingAppointment) { result ->
                onPendingActionDone(result, R.string.appointment_request_declined)
            }
        }
    }

    /**
     * The first accept (or decline) explains what it does and asks to confirm; later ones go ahead.
     */
    private fun confirmPendingAction(identifier: PendingAppointmentAlertIdentifier, action: () -> Unit) {
        val tracker = PendingAppointmentAlertTracker(requireContext(), userProvider)
        // Once this identifier is marked seen, the action runs at once with no dialog; accept and
        // decline are tracked separately.
        if (tracker.wasPendingAppointmentAlertSeen(identifier)) {
            action()
            return
        }
        val accept = identifier == PendingAppointmentAlertIdentifier.ACCEPT
        AlertDialog.Builder(requireContext())
            .setTitle(if (accept) R.string.accept_appointment_request else R.string.decline_appointment_request)
            .setMessage(if (accept) R.string.accept_appointment_request_message else R.string.decline_appointment_request_message)
            .setPositiveButton(if (accept) R.string.accept else R.string.decline) { _, _ ->
                tracker.markAlertAsSeen(identifier)
                // Marked seen only on confirm, before the action, so cancelling the dialog shows
                // it again on the next tap.
                action()
            }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }

    /**
     * The request is accepted into a division the user books for: the only one, or the one chosen.
     */
    private fun chooseDivision(completion: (Int) -> Unit) {
        val divisions = userProvider.loggedInUser?.memberships?.map { it.division }
            ?.filter { it.bookingUri != null }.orEmpty()
        if (divisions.size <= 1) {
            // With zero or one bookable division no dialog appears. If none is bookable, the first
            // membership's division is used, and with no memberships at all the id is 0.
            completion(divisions.firstOrNull()?.id ?: userProvider.loggedInUser?.memberships?.firstOrNull()?.division?.id ?: 0)
            return
        }
        // Cancelling the dialog never calls the completion, so the request is not accepted.
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.choose_division)
            .setItems(divisions.map { it.name ?: getString(R.string.unknown) }.toTypedArray()) { _, which ->
                completion(divisions[which].id)
            }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }

    private fun onPendingActionDone(result: Result<Unit>, successMessage: Int) {
        // Results arriving after the fragment detached are dropped, since getString and the
        // snackbar need an attached fragment.
        if (!isAdded) return
        result.onSuccess {
            displaySnackbar(getString(successMessage), SnackbarType.SUCCESS)
            reloadAppointments()
        }
        result.onFailure { displaySnackbar(getString(R.string.unexpected_error)) }
    }

    companion object {
        private const val TAB = "TAB"
        private const val CANCEL_APPOINTMENT_ID = "CANCEL_APPOINTMENT_ID"
        private const val CANCEL_REQUEST_CODE = 15

        /**
         * Only the tab and the cancel id go into the arguments and survive recreation; the two
         * callbacks are stored in fields.
         */
        fun newInstance(
            tab: AppointmentTab,
            cancelAppointmentId: Int? = null,
            bookAppointmentDelegate: (() -> Unit)? = null,
            onPendingCountChange: ((Int) -> Unit)? = null
        ): AppointmentTabFragment = AppointmentTabFragment().apply {
            arguments = Bundle().apply {
                putString(TAB, tab.name)
                if (cancelAppointmentId != null) putInt(CANCEL_APPOINTMENT_ID, cancelAppointmentId)
            }
            this.bookAppointmentDelegate = bookAppointmentDelegate
            this.onPendingCountChange = onPendingCountChange
        }
    }
}
