/*
 * Shows one appointment's summary as a Compose screen and turns the screen's button taps into
 * cancel, join-call and view-receipt actions. The appointment comes from the fragment arguments
 * set by newInstance and is read in onCreate. The view model is built from it on first use. When
 * the appointment has a cancellation id, the cancellation details are fetched into Compose state.
 * Cancel goes through a result launcher that notifies the delegate. Join and receipt show the
 * host's loading toast and act on their result only after that toast has hidden.
 */
package ca.qualalor.oncallhealthandroid.appointments.summary

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.Fragment
import ca.qualalor.oncallhealthandroid.R
import ca.qualalor.oncallhealthandroid.api.AppointmentService
import ca.qualalor.oncallhealthandroid.api.UserProvider
import ca.qualalor.oncallhealthandroid.api.UserService
import ca.qualalor.oncallhealthandroid.appointments.InvoiceActivity
import ca.qualalor.oncallhealthandroid.appointments.VideoCallInitiator
import ca.qualalor.oncallhealthandroid.appointments.summary.viewmodels.AppointmentSummaryInfoViewModel
import ca.qualalor.oncallhealthandroid.components.LoadableActivity
import ca.qualalor.oncallhealthandroid.compose.cancelappointment.CancelAppointmentActivity
import ca.qualalor.oncallhealthandroid.compose.ui.theme.WhitelabelTheme
import ca.qualalor.oncallhealthandroid.helpers.CalendarUtilsImpl
import ca.qualalor.oncallhealthandroid.helpers.displaySnackbar
import ca.qualalor.oncallhealthandroid.helpers.mixpanel.MixpanelSource
import ca.qualalor.oncallhealthandroid.models.Appointment
import ca.qualalor.oncallhealthandroid.models.AppointmentCancellation
import ca.qualalor.oncallhealthandroid.models.Loadable
import ca.qualalor.oncallhealthandroid.models.cancellationId
import ca.qualalor.oncallhealthandroid.monitoring.Monitor
import org.koin.android.ext.android.inject
import java.net.URL

class AppointmentSummaryInfoFragment : Fragment() {
    private val appointmentService: AppointmentService by inject()
    private val userService: UserService by inject()
    private val userProvider: UserProvider by inject()
    private val monitor: Monitor by inject()
    /**
     * Told only about a cancellation that finished with RESULT_OK; while it is null, that result
     * is dropped.
     */
    var delegate: AppointmentSummaryInfoFragmentDelegate? = null
    /**
     * Stays unset if the arguments lack the appointment, and any later read then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var appointment: Appointment

    companion object {
        /**
         * The bundle keys written here must match the ones read by openCancel and onCreate.
         */
        fun newInstance(appointment: Appointment, openCancel: Boolean = false): AppointmentSummaryInfoFragment {
            val bundle = Bundle().apply {
                    putParcelable("APPOINTMENT_KEY", appointment)
                    putBoolean("OPEN_CANCEL_DIALOG", openCancel)
            }
            val fragment = AppointmentSummaryInfoFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Read again on every access rather than cached, so clearing the flag in the arguments changes
     * later reads; missing arguments give false.
     */
    private val openCancel: Boolean
        get() = arguments?.getBoolean("OPEN_CANCEL_DIALOG") ?: false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        appointment = arguments?.getParcelable("APPOINTMENT_KEY") ?: return
    }

    /**
     * Built on its first read during composition, which comes after onCreate, so appointment is
     * set by then.
     */
    private val viewModel by lazy { run{
        AppointmentSummaryInfoViewModel(requireContext(),userProvider,appointment,CalendarUtilsImpl())
        } }

    /**
     * Registered during field initialisation because the Activity Result API needs registration
     * before the fragment is created.
     */
    private val cancelAppointmentResultHandler =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            if (it.resultCode == Activity.RESULT_OK) {
                delegate?.didCancelAppointment()
            }
        }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return ComposeView(requireContext()).also {
            // Ties disposal of the composition to the fragment's view lifecycle rather than to
            // window detach.
            it.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            it.setContent{
                WhitelabelTheme {
                    val cancellationId = appointment.cancellationId
                    // Starts as Loading only when there is a cancellation id and the appointment
                    // was cancelled by provider or coordinator, and as Success(null) otherwise.
                    // The fetch below still runs for any non-null id, so an appointment with an id
                    // but not cancelled that way starts as Success(null) and is then replaced by
                    // the fetched result.
                    var appointmentCancellationLoad = remember { mutableStateOf<Loadable<AppointmentCancellation>>(
                        if(cancellationId != null && appointment.isCancelledByProviderOrCoordinator()) Loadable.Loading<AppointmentCancellation>()
                        else Loadable.Success<AppointmentCancellation>(null))
                    }
                    // Opens the cancel flow right away when the fragment was created for it, once:
                    // the flag is cleared so a recreated view does not open it again.
                    LaunchedEffect(Unit) {
                        if (openCancel) {
                            arguments?.putBoolean("OPEN_CANCEL_DIALOG", false)
                            didTapCancelAppointmentButton()
                        }
                    }
                    // Keyed on Unit, so the fetch runs once each time this content enters
                    // composition. The callback writes the state, which recomposes the screen with
                    // the result.
                    LaunchedEffect(Unit){
                        cancellationId?.let{
                            appointmentService.getAppointmentCancellation(cancellationId) { result ->
                                appointmentCancellationLoad.value = result.fold({ value -> Loadable.Success(value) }, { error -> Loadable.Failure(error) })
                            }
                        }
                    }
                    // The view-model getters are called again on every recomposition.
                    AppointmentSummaryInfoScreen(
                        loadableAppointmentCancellation = appointmentCancellationLoad.value,
                        canJoinAppointment = viewModel.getCanJoinAppointment(),
                        showInvoice = viewModel.getShowInvoice(),
                        primaryButtonResIcon = viewModel.getPrimaryButtonResIcon(),
                        primaryButtonTitle = viewModel.getPrimaryButtonTitle(),
                        invoiceUrl = viewModel.getInvoiceUrl(),
                        appointmentCanBeCancelled = viewModel.getAppointmentCanBeCancelled(),
                        infoRows =viewModel.infoRows,
                        didTapCancelAppointmentButton = { didTapCancelAppointmentButton() },
                        didTapViewReceiptButton = { url -> didTapViewReceiptButton(url) },
                        didTapJoinAppointmentButton ={didTapJoinAppointmentButton()})
                }
            }
        }
    }

    private fun didTapCancelAppointmentButton() {
        val intent = Intent(context, CancelAppointmentActivity::class.java)
        intent.putExtra("Appointment", appointment)
        cancelAppointmentResultHandler.launch(intent)
    }

    private fun didTapJoinAppointmentButton() {
        // Does nothing once the fragment is detached.
        val context = context ?: return
        joinCall(context)
    }

    private fun joinCall(context: Context) {
        showLoadingToast()
        // On success the result holds an Intent that is started as-is; any failure becomes a
        // snackbar.
        VideoCallInitiator().joinCall(appointmentService, userService, userProvider, appointment, context, MixpanelSource.JoinVideoSource.UPCOMING,monitor) { result ->
            hideLoadingToast {
                result.onSuccess { startActivity(it) }
                result.exceptionOrNull()?.let { error ->
                    val message = error.message ?: getString(R.string.unexpected_error)
                    displaySnackbar(message)
                }
            }
        }
    }

    private fun didTapViewReceiptButton(
        url: URL
    ) {
        val context = context ?: return

        showLoadingToast()
        // On failure the exception's own message is discarded and only the generic error text is
        // shown. On success InvoiceActivity is opened with no extras.
        appointmentService.downloadInvoice(url.toString(), completion = { result ->
            hideLoadingToast {
                result.onSuccess { startActivity(Intent(context, InvoiceActivity::class.java)) }
                result.exceptionOrNull()?.also {
                    displaySnackbar(getString(R.string.unexpected_error))
                }
            }
        })
    }
    
    /**
     * Does nothing when the host activity is not a LoadableActivity or has no loading toast.
     */
    private fun showLoadingToast() {
        (activity as? LoadableActivity)?.loadingToast?.show()
    }

    /**
     * completion runs only from the toast's hide callback. If the host is not a LoadableActivity
     * or its toast is null, completion never runs, and the join and receipt results are never
     * acted on.
     */
    private fun hideLoadingToast(completion: () -> Unit) {
        (activity as? LoadableActivity)?.loadingToast?.hide() {
            completion()
        }
    }

}
