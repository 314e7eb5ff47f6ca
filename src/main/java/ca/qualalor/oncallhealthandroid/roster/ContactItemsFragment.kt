/*
 * Keeps one list of title and subtitle rows, where null means still loading and an empty list
 * means nothing to show. The pager calls setLoadingState before a fetch and update after it; each
 * stores rows and redraws only if the view exists. onCreateView draws whatever is stored, so data
 * that arrived before the view was created still appears.
 */
package ca.qualalor.oncallhealthandroid.roster

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.SimpleAdapter
import ca.qualalor.oncallhealthandroid.R
import ca.qualalor.oncallhealthandroid.helpers.formatForDisplay
import ca.qualalor.oncallhealthandroid.models.AppointmentsFormsAttachments
import com.qualalor.oncallformkit.models.Division

/**
 * A page of the roster pager listing one kind of the contact's items: appointments (title and
 * date), forms or files (name and date).
 */
class ContactItemsFragment : RosterPagerFragment() {
    enum class Kind { APPOINTMENTS, FORMS, FILES }

    private var rows: List<Pair<String, String>>? = null

    companion object {
        fun newInstance(kind: Kind): ContactItemsFragment {
            return ContactItemsFragment().apply {
                // The kind travels as its enum name in arguments so it survives fragment
                // recreation; the kind getter parses it back with valueOf.
                arguments = Bundle().apply { putString("kind", kind.name) }
            }
        }
    }

    private val kind: Kind
        get() = Kind.valueOf(requireArguments().getString("kind")!!)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_contact_items, container, false)
        render(view)
        return view
    }

    override fun setLoadingState() {
        rows = null
        view?.let { render(it) }
    }

    override fun update(data: AppointmentsFormsAttachments, division: Division?) {
        rows = when (kind) {
            // A missing date gives an empty subtitle instead of dropping the row.
            Kind.APPOINTMENTS -> data.appointments.map { Pair(it.title, it.datetime?.formatForDisplay() ?: "") }
            Kind.FORMS -> data.forms.map { Pair(it.title, it.createdAt?.formatForDisplay() ?: "") }
            Kind.FILES -> data.attachments.map { Pair(it.displayName, it.createdAt?.formatForDisplay() ?: "") }
        }
        view?.let { render(it) }
    }

    private fun render(view: View) {
        val rows = this.rows
        // null rows show only the loader, an empty list shows only the empty view, and a non-empty
        // list hides both.
        view.findViewById<View>(R.id.contact_items_loading).visibility = if (rows == null) View.VISIBLE else View.GONE
        view.findViewById<View>(R.id.contact_items_empty).visibility = if (rows?.isEmpty() == true) View.VISIBLE else View.GONE
        // A new adapter is built on each render, mapping title to text1 and subtitle to text2 of
        // simple_list_item_2.
        view.findViewById<ListView>(R.id.contact_items_list).adapter = SimpleAdapter(
            requireContext(),
            (rows ?: emptyList()).map { mapOf("title" to it.first, "subtitle" to it.second) },
            android.R.layout.simple_list_item_2,
            arrayOf("title", "subtitle"),
            intArrayOf(android.R.id.text1, android.R.id.text2)
        )
    }
}
