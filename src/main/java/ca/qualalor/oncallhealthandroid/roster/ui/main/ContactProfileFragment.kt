/*
 * Fills four EditTexts from the contact, shows an added-on line once setDetails supplies details,
 * and saves edits through RosterService.updateContact. checkForUnsavedChanges compares trimmed
 * field text with the stored contact, treating a null email or phone as empty. Successful saves
 * and deletions are reported to delegate, the pager. The RosterPagable hooks are empty here
 * because this page gets its data through setDetails instead.
 */
package ca.qualalor.oncallhealthandroid.roster.ui.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import ca.qualalor.oncallhealthandroid.R
import ca.qualalor.oncallhealthandroid.api.RosterService
import ca.qualalor.oncallhealthandroid.helpers.SnackbarType
import ca.qualalor.oncallhealthandroid.helpers.displaySnackbar
import ca.qualalor.oncallhealthandroid.models.AppointmentsFormsAttachments
import ca.qualalor.oncallhealthandroid.models.Contact
import ca.qualalor.oncallhealthandroid.models.ContactDetails
import ca.qualalor.oncallhealthandroid.roster.RosterPagerFragment
import com.qualalor.oncallformkit.models.Division
import org.koin.android.ext.android.inject

/**
 * The profile page of the roster pager: the contact's name, email and phone, editable and saved
 * with Save, the date it was added, and deleting the contact.
 */
class ContactProfileFragment : RosterPagerFragment() {
    private val rosterService: RosterService by inject()

    /**
     * Set by the pager right after newInstance; while null, save and delete results are not
     * reported.
     */
    var delegate: ContactProfileDelegate? = null

    private lateinit var contact: Contact
    private var details: ContactDetails? = null

    companion object {
        fun newInstance(contact: Contact): ContactProfileFragment {
            return ContactProfileFragment().apply {
                arguments = Bundle().apply { putParcelable("Contact", contact) }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The argument is read only once, so edits written into contact by updateContact survive
        // view recreation.
        if (!::contact.isInitialized) contact = requireArguments().getParcelable("Contact")!!
        val view = inflater.inflate(R.layout.fragment_contact_profile, container, false)
        view.findViewById<EditText>(R.id.contact_first_name).setText(contact.firstName)
        view.findViewById<EditText>(R.id.contact_last_name).setText(contact.lastName)
        view.findViewById<EditText>(R.id.contact_email).setText(contact.email ?: "")
        view.findViewById<EditText>(R.id.contact_phone).setText(contact.phone ?: "")
        view.findViewById<View>(R.id.contact_save).setOnClickListener { updateContact() }
        view.findViewById<View>(R.id.contact_delete).setOnClickListener { confirmDelete() }
        renderDetails(view)
        return view
    }

    fun setDetails(details: ContactDetails) {
        this.details = details
        // Details are kept even without a view, and onCreateView renders them later.
        view?.let { renderDetails(it) }
    }

    private fun renderDetails(view: View) {
        val details = this.details ?: return
        // Without details or a standardized date the label keeps its layout text.
        val dateAdded = details.standardizedDateAdded ?: return
        val text = getString(R.string.contact_added_on, dateAdded)
        view.findViewById<TextView>(R.id.contact_date_added).text =
            if (details.last7Days) "$text · ${getString(R.string.new_contact)}" else text
    }

    override fun setLoadingState() { }

    override fun update(data: AppointmentsFormsAttachments, division: Division?) { }

    /**
     * Gives "" when there is no view, and trims so surrounding spaces never count as an edit.
     */
    private fun field(id: Int): String = view?.findViewById<EditText>(id)?.text?.toString()?.trim() ?: ""

    /**
     * True when the fields hold what was last saved, false when there are unsaved edits.
     */
    fun checkForUnsavedChanges(): Boolean {
        // With no view there are no fields that could differ, so it reports no unsaved edits.
        if (view == null) return true
        // For example a stored email of null and an empty email field compare as equal.
        return field(R.id.contact_first_name) == contact.firstName &&
            field(R.id.contact_last_name) == contact.lastName &&
            field(R.id.contact_email) == (contact.email ?: "") &&
            field(R.id.contact_phone) == (contact.phone ?: "")
    }

    fun updateContact() {
        // Without a view the stored contact is sent as it is.
        if (view != null) {
            // The edits are written into the stored contact before the request, whatever its
            // result.
            contact.firstName = field(R.id.contact_first_name)
            contact.lastName = field(R.id.contact_last_name)
            contact.email = field(R.id.contact_email)
            contact.phone = field(R.id.contact_phone)
        }
        // The local copy is what the success callback hands to the delegate.
        val contact = this.contact
        rosterService.updateContact(contact) { result ->
            result.onSuccess {
                if (isAdded) displaySnackbar(getString(R.string.contact_updated), SnackbarType.SUCCESS)
                delegate?.didUpdateContact(contact)
            }
            result.onFailure {
                if (isAdded) displaySnackbar(getString(R.string.unexpected_error))
            }
        }
    }

    private fun confirmDelete() {
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.delete_contact)
            .setMessage(R.string.delete_contact_info)
            .setPositiveButton(R.string.delete) { _, _ -> deleteContact() }
            .setNegativeButton(R.string.cancel, null)
            .show()
    }

    private fun deleteContact() {
        rosterService.deleteContact(contact.id) { result ->
            result.onSuccess { delegate?.didDeleteContact() }
            result.onFailure {
                if (isAdded) displaySnackbar(getString(R.string.unexpected_error))
            }
        }
    }
}
