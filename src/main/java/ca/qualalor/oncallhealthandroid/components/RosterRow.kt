package ca.qualalor.oncallhealthandroid.components

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import ca.qualalor.oncallhealthandroid.R
import ca.qualalor.oncallhealthandroid.api.UserProvider
import ca.qualalor.oncallhealthandroid.models.Contact
import ca.qualalor.oncallhealthandroid.models.getProvider

/**
 * One contact of the roster list (root of item_roster_row): name, email or phone, and the
 * contact's provider when it is not the signed-in user. The selected row (split view) is
 * highlighted.
 */
class RosterRow(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    private var delegate: RosterRowDelegate? = null

    companion object {
        private var selectedRow: Int? = null

        fun setSelectedRow(row: Int?) {
            selectedRow = row
        }
    }

    fun configure(contact: Contact, position: Int, userProvider: UserProvider) {
        findViewById<TextView>(R.id.roster_row_name).text = contact.fullName
        findViewById<TextView>(R.id.roster_row_detail).text = contact.email?.takeIf { it.isNotBlank() } ?: contact.phone ?: ""

        val provider = contact.provider ?: userProvider.getProvider(contact.providerId)
        val providerView = findViewById<TextView>(R.id.roster_row_provider)
        if (provider != null && provider.id != userProvider.loggedInUser?.id) {
            providerView.text = provider.fullName
            providerView.visibility = View.VISIBLE
        } else {
            providerView.visibility = View.GONE
        }

        setBackgroundColor(ContextCompat.getColor(context, if (position == selectedRow) R.color.roster_row_selected else android.R.color.transparent))
        setOnClickListener {
            delegate?.didTapContact(contact, position, selectedRow)
        }
    }

    fun setDelegate(delegate: RosterRowDelegate) {
        this.delegate = delegate
    }
}
