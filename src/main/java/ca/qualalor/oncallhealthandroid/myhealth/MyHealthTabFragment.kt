/*
 * Hosts the My Health screen as a Compose view inside a fragment and maps each tap on that screen
 * to either starting an activity or calling the view model. Koin supplies the view model, which is
 * also handed to MyHealthScreen. Taps that open record pages read the view model's uiState at the
 * moment of the tap and pass its clientRecords along as an intent extra. The forms badge is
 * refreshed on every resume and whenever updateFormsBadge is called from outside.
 */
package ca.qualalor.oncallhealthandroid.myhealth

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.Fragment
import ca.qualalor.oncallhealthandroid.attachments.AttachmentsPagerFragmentWrapper
import ca.qualalor.oncallhealthandroid.compose.ui.theme.WhitelabelTheme
import ca.qualalor.oncallhealthandroid.help.HelpActivity
import ca.qualalor.oncallhealthandroid.myhealth.careteam.CareTeamActivity
import ca.qualalor.oncallhealthandroid.myhealth.diagnoses.DiagnosesActivity
import ca.qualalor.oncallhealthandroid.myhealth.labresults.LabResultsActivity
import ca.qualalor.oncallhealthandroid.myhealth.medications.MedicationsActivity
import ca.qualalor.oncallhealthandroid.myhealth.personal.PersonalInformationActivity
import ca.qualalor.oncallhealthandroid.myhealth.personal.PersonalInformationTab
import ca.qualalor.oncallhealthandroid.profile.ProfileActivity
import org.koin.androidx.viewmodel.ext.android.viewModel

class MyHealthTabFragment : Fragment() {

    /**
     * Koin resolves this lazily on first access, scoped to this fragment, so the lambdas below and
     * MyHealthScreen share one instance.
     */
    internal val viewModel: MyHealthTabViewModel by viewModel()

    /**
     * Nullable and null until a host assigns it.
     */
    var delegate: MyHealthTabFragmentDelegate? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            // Ties disposal of the composition to the fragment's view lifecycle rather than to the
            // view detaching, so the composition is released together with the fragment's view.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)

            setContent {
                WhitelabelTheme {
                    // Files and forms open the same attachments screen with no extras, while lab
                    // results, medications, care team and diagnoses each receive clientRecords
                    // under the "client_records" key.
                    MyHealthScreen(
                        onHelpClick = { startActivity(Intent(context, HelpActivity::class.java)) },
                        onProfilePictureClick = { startActivity(Intent(context, ProfileActivity::class.java)) },
                        onRetryClick = { viewModel.reload() },
                        onAddressClick = { goToPersonalInformation(PersonalInformationTab.Addresses) },
                        onContactClick = { goToPersonalInformation(PersonalInformationTab.Contacts) },
                        onDemographicsClick = { goToPersonalInformation(PersonalInformationTab.Demographics) },
                        onFilesClick = { startActivity(Intent(context, AttachmentsPagerFragmentWrapper::class.java)) },
                        onFormsClick = { startActivity(Intent(context, AttachmentsPagerFragmentWrapper::class.java)) },
                        onLabResultsClick = {
                            Intent(context, LabResultsActivity::class.java).apply {
                                // Read when the tap happens, so the started activity gets whatever
                                // records are loaded at that point.
                                putExtra("client_records", viewModel.uiState.value.clientRecords)
                            }.run { startActivity(this) }
                        },
                        onMedicationsClick = {
                            Intent(context, MedicationsActivity::class.java).apply {
                                putExtra("client_records", viewModel.uiState.value.clientRecords)
                            }.run { startActivity(this) }
                        },
                        onCareTeamClick = {
                            Intent(context, CareTeamActivity::class.java).apply {
                                putExtra("client_records", viewModel.uiState.value.clientRecords)
                            }.run { startActivity(this) }
                        },
                        onDiagnosesClick = {
                            Intent(context, DiagnosesActivity::class.java).apply {
                                putExtra("client_records", viewModel.uiState.value.clientRecords)
                            }.run { startActivity(this) }
                        },
                        viewModel = viewModel
                    )
                }
            }
        }
    }

    /**
     * Opens personal information on the given tab (for example, onContactClick passes Contacts)
     * and forwards the visibility flag and the current records with it.
     */
    private fun goToPersonalInformation(tab: PersonalInformationTab) {
        val intent = Intent(context, PersonalInformationActivity::class.java).apply {
            putExtra(
                "show_personal_information",
                viewModel.uiState.value.showPersonalInformation,
            )

            putExtra("selected_tab", tab)
            putExtra("client_records", viewModel.uiState.value.clientRecords)
        }
        startActivity(intent)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every return to the foreground, so the badge reflects changes made while another
        // activity was on top.
        viewModel.updateFormsBadge()
    }

    /**
     * Lets code holding this fragment refresh the badge without waiting for onResume.
     */
    fun updateFormsBadge() {
        viewModel.updateFormsBadge()
    }
}
