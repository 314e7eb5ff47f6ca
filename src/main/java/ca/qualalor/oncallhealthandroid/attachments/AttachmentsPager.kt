/*
 * Shows the forms and files for one appointment, or for the patient when no appointment is given,
 * as two pages of a view pager under a Compose header whose tabs move the pager. newInstance
 * stores the appointment and flags in the fragment arguments and wraps the change callback in a
 * delegate. onCreateView reads them back, picks a view type for each child fragment, and builds
 * the adapter and header. The child fragments call back through the two delegate interfaces:
 * change events go to the callback, and loading events drive the toast on the binding, which
 * exists only between onCreateView and onDestroyView.
 */
package ca.qualalor.oncallhealthandroid.attachments

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.fragment.app.Fragment
import ca.qualalor.oncallhealthandroid.R
import ca.qualalor.oncallhealthandroid.api.UserProvider
import ca.qualalor.oncallhealthandroid.attachments.forms.FormsListFragment
import ca.qualalor.oncallhealthandroid.attachments.forms.FormsListFragmentDelegate
import ca.qualalor.oncallhealthandroid.compose.components.Header
import ca.qualalor.oncallhealthandroid.compose.components.HeaderIconButton
import ca.qualalor.oncallhealthandroid.compose.components.ProfilePictureData
import ca.qualalor.oncallhealthandroid.compose.components.TabData
import ca.qualalor.oncallhealthandroid.compose.ui.theme.WhitelabelTheme
import ca.qualalor.oncallhealthandroid.databinding.ActivityAttachmentsBinding
import ca.qualalor.oncallhealthandroid.environment.WhitelabelHelper
import ca.qualalor.oncallhealthandroid.files.FilesTabFragment
import ca.qualalor.oncallhealthandroid.files.FilesTabFragmentDelegate
import ca.qualalor.oncallhealthandroid.fragments.OCFragment
import ca.qualalor.oncallhealthandroid.help.HelpActivity
import ca.qualalor.oncallhealthandroid.models.OnCallAppointment
import ca.qualalor.oncallhealthandroid.models.PendingAppointment
import ca.qualalor.oncallhealthandroid.models.getInitials
import ca.qualalor.oncallhealthandroid.models.isOwnedBy
import ca.qualalor.oncallhealthandroid.profile.ProfileActivity
import org.koin.android.ext.android.inject

class AttachmentsPager : OCFragment(), FormsListFragmentDelegate, FilesTabFragmentDelegate{

    /**
     * Set in onCreateView and cleared in onDestroyView, so every use goes through a safe call and
     * does nothing while no view exists.
     */
    private var binding: ActivityAttachmentsBinding? = null
    var delegate: AttachmentsPagerDelegate? = null
    private val userProvider: UserProvider by inject()

    companion object {
        fun newInstance(
            appointment: OnCallAppointment?,
            startInFilesTab: Boolean = false,
            isPending: Boolean = false,
            onFileOrFormChanged: () -> Unit = {}
        ): AttachmentsPager {
            val args = Bundle()
            args.putParcelable(APPOINTMENT, appointment)
            args.putBoolean(START_IN_FILES_TAB, startInFilesTab)
            args.putBoolean(IS_PENDING, isPending)
            return AttachmentsPager().apply {
                arguments = args
                // Adapts the lambda to the delegate interface; with the default empty lambda,
                // change events are simply dropped.
                delegate = object : AttachmentsPagerDelegate {
                    override fun onFileOrFormChanged() {
                        onFileOrFormChanged.invoke()
                    }
                }
            }
        }
        const val APPOINTMENT = "appointment"
        const val IS_PENDING = "isPending"
        const val START_IN_FILES_TAB = "startInFilesTab"
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = ActivityAttachmentsBinding.inflate(inflater, container, false)

        val fragments = mutableListOf<Pair<Fragment, String>>()
        // A null appointment selects the patient-level views for both tabs below.
        val appointment = arguments?.getParcelable<OnCallAppointment?>(APPOINTMENT)
        val startInFilesTab = arguments?.getBoolean(START_IN_FILES_TAB) ?: false
        val isPending = arguments?.getBoolean(IS_PENDING) ?: false

        // view types for the files and forms tabs
        val viewType = if (appointment != null) {
            // The flag passed here is true only when the pending argument is false.
            FilesTabFragment.ViewType.APPOINTMENT(appointment.id, !isPending)
        } else {
            FilesTabFragment.ViewType.PATIENT
        }
        // The first matching branch wins. The pending flag with an id comes first, then a
        // PendingAppointment subtype even when the flag is false, then any other appointment with
        // an id, and finally the general Tab view. For example, a PendingAppointment passed with
        // isPending = false still gets the pending forms view. Null participants become an empty
        // list.
        val formsViewType = when {
            isPending && appointment?.id != null -> FormsListFragment.ViewType.PendingAppointment(appointment.id)
            appointment is PendingAppointment -> FormsListFragment.ViewType.PendingAppointment(appointment.id)
            appointment?.id != null -> FormsListFragment.ViewType.Appointment(
                appointment.id,
                isOwnedBy = appointment.isOwnedBy(userProvider.loggedInUser),
                participants = appointment.participants ?: emptyList()
            )
            else -> FormsListFragment.ViewType.Tab
        }
        val filesTabFragment = FilesTabFragment.newInstance(viewType, appointment, this)
        val formsListFragment = FormsListFragment.newInstance(formsViewType, this)

        val formsTitle = resources.getString(R.string.forms)
        // Forms is added first and files second, and the header later uses Tab ordinals as pager
        // indexes, so this order has to match the order of the Tab values.
        fragments.add(Pair(formsListFragment, formsTitle))

        val filesTitle = resources.getString(R.string.files)
        fragments.add(Pair(filesTabFragment, filesTitle))

        // childFragmentManager nests the two pages inside this fragment, so they follow its
        // lifecycle rather than the activity's.
        val adapter = AttachmentsPagerAdapter(fragments, childFragmentManager)

        binding?.viewPager?.adapter = adapter
        binding?.header?.setContent {
            WhitelabelTheme {
                // This state lives only in the header and starts on forms; the pager itself is
                // changed through setCurrentItem calls.
                var selectedTab by remember { mutableStateOf(Tab.FORMS) }
                // Keyed on Unit, so this runs once on first composition, and it jumps to files
                // without animation.
                LaunchedEffect(Unit) {
                    // open the files tab when requested
                    if (startInFilesTab) {
                        selectedTab = Tab.FILES
                        binding?.viewPager?.setCurrentItem(Tab.FILES.ordinal, false)
                    }
                }
                Header(
                    title = resources.getString(R.string.document_plural),
                    backButton = HeaderIconButton(
                        drawableResId = R.drawable.ic_chevron_left,
                        onClick = {
                            onBackClick()
                        },
                    ),
                    iconButtons = listOfNotNull(
                        if (userProvider.loggedInUser?.isPatient == true && WhitelabelHelper.getInstance().getConfiguration().showHelp) {
                            // The help icon appears only for a logged-in patient when the
                            // whitelabel configuration enables help; otherwise listOfNotNull drops
                            // the null and no icon is shown.
                            HeaderIconButton(
                                drawableResId = R.drawable.ic_question_circle,
                                onClick = {
                                    startActivity(Intent(context, HelpActivity::class.java))
                                },
                            )
                        } else null
                    ),
                    profilePicture = ProfilePictureData(
                        photoUrl = userProvider.loggedInUser?.profile?.photo ?: "",
                        initials = userProvider.loggedInUser?.getInitials() ?: "",
                        onClick = {
                            startActivity(Intent(context, ProfileActivity::class.java))
                        },
                    ),
                    tabData = listOf(
                        TabData(title = resources.getString(R.string.forms), isSelected = selectedTab == Tab.FORMS, onClick = {
                            selectedTab = Tab.FORMS
                            binding?.viewPager?.setCurrentItem(Tab.FORMS.ordinal, true)
                        }),
                        TabData(title = resources.getString(R.string.files), isSelected = selectedTab == Tab.FILES, onClick = {
                            selectedTab = Tab.FILES
                            binding?.viewPager?.setCurrentItem(Tab.FILES.ordinal, true)
                        })
                    ),
                )
            }
        }

        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view references once the view is destroyed, even though the fragment itself
        // may live on.
        binding = null
    }

    // Delegate functions

    override fun didChangeForm() {
        // Changed forms, deleted files and attached files all lead to the same single callback,
        // and nothing happens when no delegate is set.
        delegate?.onFileOrFormChanged()
    }

    override fun didDeleteFile() {
        delegate?.onFileOrFormChanged()
    }

    override fun didAttachFile() {
        delegate?.onFileOrFormChanged()
    }

    override fun showLoadingToast() {
        binding?.loadingToast?.show()
    }

    override fun hideLoadingToast(completion: () -> Unit) {
        // When the view is already gone, the safe call skips the toast, and the completion lambda
        // is never run.
        binding?.loadingToast?.hide(completion)
    }
}
