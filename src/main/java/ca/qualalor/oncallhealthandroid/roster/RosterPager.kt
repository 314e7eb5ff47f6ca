/*
 * Reads contact, user and isTablet from arguments, builds four pages (the profile plus three
 * ContactItemsFragment kinds) and wires them to a ViewPager and TabLayout. fetchDetails puts every
 * RosterPagable page into loading, asks RosterService for the contact's details, hands the raw
 * details to the profile page and the appointments, forms and attachments with the user's first
 * division to every page. The add button opens a bottom sheet whose choice starts an appointment
 * screen, a form picker or a file picker, and each successful outcome calls fetchDetails again.
 * Edits and deletion come back from the profile page through this class to its delegate.
 */
package ca.qualalor.oncallhealthandroid.roster

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import ca.qualalor.oncallhealthandroid.R
import ca.qualalor.oncallhealthandroid.api.AttachmentService
import ca.qualalor.oncallhealthandroid.api.FormService
import ca.qualalor.oncallhealthandroid.api.RosterService
import ca.qualalor.oncallhealthandroid.appointments.CreateOrEditAppointmentActivity
import ca.qualalor.oncallhealthandroid.appointments.pager.AppointmentsPagerFragment.Companion.CREATE_APPOINTMENT_REQUEST_CODE
import ca.qualalor.oncallhealthandroid.fragments.OCFragment
import ca.qualalor.oncallhealthandroid.helpers.AttachmentUploadHelper
import ca.qualalor.oncallhealthandroid.helpers.SnackbarType
import ca.qualalor.oncallhealthandroid.helpers.displaySnackbar
import ca.qualalor.oncallhealthandroid.helpers.sheet.BottomSheetFragment
import ca.qualalor.oncallhealthandroid.models.AppointmentsFormsAttachments
import ca.qualalor.oncallhealthandroid.models.Contact
import ca.qualalor.oncallhealthandroid.monitoring.Monitor
import ca.qualalor.oncallhealthandroid.roster.ui.main.ContactProfileDelegate
import ca.qualalor.oncallhealthandroid.roster.ui.main.ContactProfileFragment
import com.google.android.material.tabs.TabLayout
import com.qualalor.oncallformkit.models.User
import org.koin.android.ext.android.inject

/**
 * One contact of the roster: tabs for its profile, appointments, forms and files. The contact's
 * details are fetched once and handed to every page. On phones it fills its own screen
 * (RosterPagerFragmentWrapper) with a back button; on tablets it is the split view's detail pane.
 */
class RosterPager : OCFragment(), ContactProfileDelegate, RosterAddToContactAdapterDelegate {
    private val rosterService: RosterService by inject()
    private val formService: FormService by inject()
    private val attachmentService: AttachmentService by inject()
    private val monitor: Monitor by inject()
    /**
     * Kept so didSelectRow can dismiss the sheet that showAddToContactSheet opened.
     */
    private var bottomSheet: BottomSheetFragment? = null

    private lateinit var contact: Contact
    private lateinit var user: User
    private var isTablet = false
    /**
     * Set by the host through setDelegate; while it is null, contact updates and deletion are not
     * passed on.
     */
    private var delegate: RosterPagerDelegate? = null
    /**
     * Filled in onCreateView with the profile page first, which getContactProfileFragment relies
     * on.
     */
    private var pages: List<Pair<Fragment, String>> = emptyList()
    private var titleView: TextView? = null

    companion object {
        fun newInstance(contact: Contact, user: User, isTablet: Boolean): RosterPager {
            return RosterPager().apply {
                arguments = Bundle().apply {
                    putParcelable("Contact", contact)
                    putParcelable("User", user)
                    putBoolean("isTablet", isTablet)
                }
            }
        }
    }

    fun setDelegate(delegate: RosterPagerDelegate) {
        this.delegate = delegate
    }

    fun getContactProfileFragment(): ContactProfileFragment? {
        // Returns null before onCreateView has run, because pages is still empty then.
        return pages.firstOrNull()?.first as? ContactProfileFragment
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The !! means the fragment must be built through newInstance; arguments without a contact
        // or user throw here.
        contact = requireArguments().getParcelable("Contact")!!
        user = requireArguments().getParcelable("User")!!
        isTablet = requireArguments().getBoolean("isTablet")

        val view = inflater.inflate(R.layout.fragment_roster_pager, container, false)
        titleView = view.findViewById(R.id.roster_pager_title)
        titleView?.text = contact.fullName
        val back = view.findViewById<View>(R.id.roster_pager_back)
        // The back button appears only on phones, where finishing the activity leaves the contact;
        // the tablet pane has none.
        back.visibility = if (isTablet) View.GONE else View.VISIBLE
        back.setOnClickListener { activity?.finish() }
        view.findViewById<View>(R.id.roster_pager_add).setOnClickListener { showAddToContactSheet() }

        val profile = ContactProfileFragment.newInstance(contact)
        profile.delegate = this
        pages = listOf(
            Pair(profile, getString(R.string.profile)),
            Pair(ContactItemsFragment.newInstance(ContactItemsFragment.Kind.APPOINTMENTS), getString(R.string.t_appointments)),
            Pair(ContactItemsFragment.newInstance(ContactItemsFragment.Kind.FORMS), getString(R.string.forms)),
            Pair(ContactItemsFragment.newInstance(ContactItemsFragment.Kind.FILES), getString(R.string.files))
        )
        val viewPager = view.findViewById<ViewPager>(R.id.roster_pager_view_pager)
        // A limit equal to the page count keeps all four pages and their views alive, so each one
        // redraws as soon as update reaches it.
        viewPager.offscreenPageLimit = pages.size
        // childFragmentManager is used because the pages are nested inside this fragment.
        viewPager.adapter = RosterPagerAdapter(pages, childFragmentManager)
        view.findViewById<TabLayout>(R.id.roster_pager_tabs).setupWithViewPager(viewPager)

        fetchDetails()
        return view
    }

    private fun fetchDetails() {
        // Pages that are not RosterPagable are skipped by the safe cast.
        pages.forEach { (it.first as? RosterPagable)?.setLoadingState() }
        rosterService.fetchContactDetails(contact.id) { result ->
            result.onSuccess { details ->
                getContactProfileFragment()?.setDetails(details)
                val data = AppointmentsFormsAttachments(details.appointments, details.forms, details.attachments)
                // Only the first membership's division is passed; a user with no memberships gives
                // null.
                val division = user.memberships.firstOrNull()?.division
                pages.forEach { (it.first as? RosterPagable)?.update(data, division) }
            }
            result.onFailure {
                // The isAdded check avoids getString on a fragment that left its activity before
                // the callback arrived, where it would throw.
                if (isAdded) displaySnackbar(getString(R.string.unexpected_error))
            }
        }
    }

    private fun showAddToContactSheet() {
        val adapter = RosterAddToContactAdapter(requireContext())
        adapter.delegate = this
        val sheet = BottomSheetFragment(adapter)
        bottomSheet = sheet
        sheet.show(childFragmentManager, "addToContact")
    }

    /**
     * Appointment opens the new appointment screen; Form assigns one of the clinic's forms to the
     * contact; File uploads a picked file to the contact. The pages reload afterwards.
     */
    override fun didSelectRow(rowType: RosterAddToContactAdapter.RowType) {
        // The sheet is closed first so the next screen or dialog does not open under it.
        bottomSheet?.dismiss()
        when (rowType) {
            RosterAddToContactAdapter.RowType.APPOINTMENT ->
                startActivityForResult(Intent(context, CreateOrEditAppointmentActivity::class.java)
                    .putExtra("Contact", contact).putExtra("User", user), CREATE_APPOINTMENT_REQUEST_CODE)
            RosterAddToContactAdapter.RowType.FORM -> chooseForm()
            RosterAddToContactAdapter.RowType.FILE -> {
                // Any MIME type is allowed, and CATEGORY_OPENABLE limits the picker to files that
                // can be opened as a stream; the result returns under request code 23.
                val intent = Intent(Intent.ACTION_GET_CONTENT).setType("*/*").addCategory(Intent.CATEGORY_OPENABLE)
                startActivityForResult(intent, 23)
            }
        }
    }

    private fun chooseForm() {
        formService.getAllForms { result ->
            result.onSuccess { forms ->
                val context = context ?: return@onSuccess
                AlertDialog.Builder(context)
                    .setTitle(R.string.choose_a_form)
                    .setItems(forms.map { it.title }.toTypedArray()) { _, index ->
                        val formUrl = forms[index].url ?: return@setItems
                        formService.assignForm(contact, formUrl) { assigned ->
                            assigned.onSuccess {
                                if (isAdded) displaySnackbar(getString(R.string.form_assigned), SnackbarType.SUCCESS)
                                // Reloading makes the forms page show the newly assigned form.
                                fetchDetails()
                            }
                            assigned.onFailure { if (isAdded) displaySnackbar(getString(R.string.unexpected_error)) }
                        }
                    }
                    .setNegativeButton(R.string.cancel, null)
                    .show()
            }
            result.onFailure { if (isAdded) displaySnackbar(getString(R.string.unexpected_error)) }
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // A created appointment only triggers a reload; cancelled results fall through to super.
        if (requestCode == CREATE_APPOINTMENT_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            fetchDetails()
        } else if (requestCode == 23 && resultCode == Activity.RESULT_OK && data != null) {
            // The upload needs the contact's url; without one the picked file is dropped.
            val contactUrl = contact.url ?: return
            // The user names the file first, and the upload starts only after a name is given.
            AttachmentUploadHelper.promptForFileName(requireContext(), requireView(), data) { name ->
                AttachmentUploadHelper.uploadFile(requireContext(), attachmentService, rosterService, data,
                    AttachmentService.UploadMode.Contact(contactUrl), name, monitor = monitor) { result ->
                    result.onSuccess {
                        if (isAdded) displaySnackbar(getString(R.string.file_uploaded), SnackbarType.SUCCESS)
                        fetchDetails()
                    }
                    // A failure shows the error's own message when it has one, otherwise the
                    // generic one.
                    result.onFailure { if (isAdded) displaySnackbar(it.message ?: getString(R.string.unexpected_error)) }
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * Keeps this class's copy and the header title in step with edits saved on the profile page.
     */
    override fun didUpdateContact(contact: Contact) {
        this.contact = contact
        titleView?.text = contact.fullName
        delegate?.didUpdateContact()
    }

    override fun didDeleteContact() {
        delegate?.didDeleteContact()
        // On phones the whole activity closes after deletion; on tablets the pane is left to the
        // delegate.
        if (!isTablet) activity?.finish()
    }
}
