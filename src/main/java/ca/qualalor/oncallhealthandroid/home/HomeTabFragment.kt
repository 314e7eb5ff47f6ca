/*
 * Hosts the patient home screen as a Compose view and connects its callbacks to navigation, form
 * opening and reloads of the shared HomeTabViewModel. It fulfils
 * CommonPatientAppointmentFragmentLogic by exposing Koin-injected services together with the
 * fragment's context and activity, and passes itself to HomeScreen as the appointment card
 * delegate. When launched screens return, onActivityResult picks an action by request code. The
 * same view model instance backs what the screen shows and is reloaded from those results, so the
 * list refreshes after those screens close.
 */
package ca.qualalor.oncallhealthandroid.home

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import ca.qualalor.oncallhealthandroid.R
import ca.qualalor.oncallhealthandroid.api.AppointmentService
import ca.qualalor.oncallhealthandroid.api.LoginService
import ca.qualalor.oncallhealthandroid.api.UserProvider
import ca.qualalor.oncallhealthandroid.api.UserService
import ca.qualalor.oncallhealthandroid.appointments.CommonPatientAppointmentFragmentLogic
import ca.qualalor.oncallhealthandroid.attachments.AttachmentsPagerFragmentWrapper
import ca.qualalor.oncallhealthandroid.components.OCAlertDialogView
import ca.qualalor.oncallhealthandroid.compose.ui.theme.WhitelabelTheme
import ca.qualalor.oncallhealthandroid.help.HelpActivity
import ca.qualalor.oncallhealthandroid.helpers.displayAlert
import ca.qualalor.oncallhealthandroid.helpers.openForm
import ca.qualalor.oncallhealthandroid.monitoring.Monitor
import ca.qualalor.oncallhealthandroid.profile.ProfileActivity
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class HomeTabFragment: Fragment(), CommonPatientAppointmentFragmentLogic {
    /**
     * Set by the host; while it is null, tapping view-all appointments does nothing.
     */
    var delegate: HomeTabFragmentDelegate? = null

    /**
     * Koin resolves these lazily on first access, which satisfies the interface's abstract
     * properties.
     */
    override val appointmentService: AppointmentService by inject()
    override val userService: UserService by inject()
    override val userProvider: UserProvider by inject()
    override val monitor: Monitor by inject()
    private val loginService by inject<LoginService>()
    /**
     * Scoped to this fragment, so it outlives view recreation and is the instance both HomeScreen
     * and onActivityResult reload.
     */
    private val viewModel: HomeTabViewModel by viewModel()

    /**
     * requireContext throws IllegalStateException if the fragment is not attached, so shared logic
     * must only use this while attached.
     */
    override val sharedContext: Context
        get() = requireContext()

    override val activity: Activity
        get() = requireActivity()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            // Disposes the composition when the view's lifecycle is destroyed, so a recreated view
            // builds a fresh composition rather than keeping the old one.
            setViewCompositionStrategy(
                ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
            )
            setContent {
                WhitelabelTheme {
                    // For a form tap, the loading toast appears before openForm starts and is
                    // hidden in openForm's completion callback, which receives the userPaid flag.
                    HomeScreen(
                        onRefresh = { lifecycleScope.launch { viewModel.reload(sharedContext) } },
                        onHelpClick = { startActivity(Intent(context, HelpActivity::class.java)) },
                        onProfilePictureClick = { startActivity(Intent(context, ProfileActivity::class.java)) },
                        appointmentCardDelegate = this@HomeTabFragment,
                        onViewAllAppointmentsClick = { delegate?.onViewAllAppointments() },
                        onFormClick = { formId ->
                            showLoadingToast()
                            this@HomeTabFragment.openForm(formId, loginService, userProvider) { userPaid ->
                                hideLoadingToast(userPaid)
                            }
                        },
                        onViewAllFormsClick = { startActivity(Intent(context, AttachmentsPagerFragmentWrapper::class.java)) },
                        viewModel = viewModel
                    )
                }
            }
        }
    }

    @Deprecated("Deprecated in Java")
    @Suppress("deprecation")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Any request code not matched here falls through to super.
        when (requestCode) {
            // Matched with an empty branch, so this code is absorbed and never reaches super.
            4 -> {}
            28 -> {
                // Forms reload for any result code, including a cancelled screen, and the call is
                // made directly rather than in a coroutine.
                viewModel.reloadForms(sharedContext)
            }
            30 -> {
                // RESULT_OK reloads appointments at once; result 13 shows a dialog instead, and
                // dismissing it or cancelling it both reload.
                if (resultCode == Activity.RESULT_OK) {
                    lifecycleScope.launch { viewModel.reloadAppointments(sharedContext) }
                } else if (resultCode == 13) {
                    OCAlertDialogView(
                        context = requireContext(),
                        title = getString(R.string.appointment_cancelled),
                        message = getString(R.string.reason_notified_provider),
                        positiveButtonText = getString(R.string.dismiss),
                        onPositiveButtonClick = { lifecycleScope.launch { viewModel.reloadAppointments(sharedContext) } },
                        onCancelClick = { lifecycleScope.launch { viewModel.reloadAppointments(sharedContext) } }
                    ).show()
                }
            }
            9 -> {
                if (resultCode == Activity.RESULT_OK) {
                    // If the fragment is already detached, context is null and the payment alert
                    // is skipped.
                    context?.let {
                        displayAlert(
                            context = it,
                            title = it.getString(R.string.payment_updated),
                            message = it.getString(R.string.you_will_be_notified_successful_charge),
                            positiveButtonText = it.getString(R.string.dismiss)
                        )
                    }
                }
            }
            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }
}
