/*
 * Keeps save enabled only while the trimmed first and last names are both non-empty, builds a
 * Contact from the trimmed fields on save, and sends it through RosterService.addToRoster while a
 * loading view is shown. The callback hides the loader and then either finishes with RESULT_OK or
 * re-enables save and shows a snackbar.
 */
package ca.qualalor.oncallhealthandroid.roster

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import ca.qualalor.oncallhealthandroid.R
import ca.qualalor.oncallhealthandroid.activities.OCActivity
import ca.qualalor.oncallhealthandroid.api.RosterService
import ca.qualalor.oncallhealthandroid.api.UserProvider
import ca.qualalor.oncallhealthandroid.helpers.displaySnackbar
import ca.qualalor.oncallhealthandroid.models.Contact
import org.koin.android.ext.android.inject

/**
 * Adds a contact (first and last name required, email and phone optional) to the signed-in
 * provider's roster. Finishes with RESULT_OK once the server has added it.
 */
class AddContactActivity : OCActivity() {
    private val rosterService: RosterService by inject()
    private val userProvider: UserProvider by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_contact)

        val saveButton = findViewById<View>(R.id.add_contact_save)
        // One watcher is shared by both name fields, so a change in either one re-checks both.
        val watcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) { }
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) { }
            override fun afterTextChanged(s: Editable?) {
                // Trimming makes a name of only spaces count as empty; for example "  " with "Lee"
                // keeps save disabled.
                saveButton.isEnabled = field(R.id.add_contact_first_name).isNotEmpty() && field(R.id.add_contact_last_name).isNotEmpty()
            }
        }
        findViewById<EditText>(R.id.add_contact_first_name).addTextChangedListener(watcher)
        findViewById<EditText>(R.id.add_contact_last_name).addTextChangedListener(watcher)
        saveButton.setOnClickListener { addContact() }
    }

    private fun field(id: Int): String = findViewById<EditText>(id).text.toString().trim()

    private fun addContact() {
        // providerId falls back to 0 when no user is signed in; an empty email or phone becomes
        // null rather than an empty string.
        val contact = Contact(
            providerId = userProvider.loggedInUser?.id ?: 0,
            firstName = field(R.id.add_contact_first_name),
            lastName = field(R.id.add_contact_last_name),
            email = field(R.id.add_contact_email).ifEmpty { null },
            phone = field(R.id.add_contact_phone).ifEmpty { null }
        )
        // Save is disabled before the request so a second tap cannot add the contact twice; only
        // the failure path turns it back on.
        findViewById<View>(R.id.add_contact_save).isEnabled = false
        findViewById<View>(R.id.add_contact_loading).visibility = View.VISIBLE
        rosterService.addToRoster(contact) { result ->
            findViewById<View>(R.id.add_contact_loading).visibility = View.GONE
            result.onSuccess {
                setResult(RESULT_OK)
                finish()
            }
            result.onFailure {
                findViewById<View>(R.id.add_contact_save).isEnabled = true
                displaySnackbar(getString(R.string.unexpected_error))
            }
        }
    }
}
