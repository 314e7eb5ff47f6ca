/*
 * Shows rosterContacts as RosterRow views in a RecyclerView and acts as the delegate of every row.
 * When a row reports a tap, a Mixpanel event is tracked and the contact, its position and the last
 * selected row are forwarded to the optional RosterListAdapterDelegate. rosterContacts is a var,
 * but assigning it does not notify the adapter by itself.
 */
package ca.qualalor.oncallhealthandroid.roster

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import ca.qualalor.oncallhealthandroid.R
import ca.qualalor.oncallhealthandroid.api.UserProvider
import ca.qualalor.oncallhealthandroid.components.RosterRow
import ca.qualalor.oncallhealthandroid.components.RosterRowDelegate
import ca.qualalor.oncallhealthandroid.helpers.mixpanel.MixpanelEvent
import ca.qualalor.oncallhealthandroid.helpers.mixpanel.MixpanelTracking
import ca.qualalor.oncallhealthandroid.models.Contact

class RosterListAdapter(
    var rosterContacts: List<Contact>,
    private val context: Context,
    private val userProvider: UserProvider,
    private val delegate: RosterListAdapterDelegate?
) :
    RecyclerView.Adapter<RosterListAdapter.RosterRowViewHolder>(), RosterRowDelegate {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RosterRowViewHolder {
        // The root view of item_roster_row is cast to RosterRow, so a layout with a different root
        // type throws ClassCastException here.
        return RosterRowViewHolder(LayoutInflater.from(context).inflate(R.layout.item_roster_row, parent, false) as RosterRow)
    }

    override fun onBindViewHolder(holder: RosterRowViewHolder, position: Int) {
        val contact = rosterContacts[position]
        // The delegate is set again on every bind because holders are recycled across positions.
        holder.row.configure(contact, position, userProvider)
        holder.row.setDelegate(this)
    }

    override fun getItemCount(): Int {
        return rosterContacts.size
    }

    override fun didTapContact(contact: Contact, position: Int, lastSelectedRow: Int?) {
        MixpanelTracking.track(MixpanelEvent.rosterViewContact())
        // The tracking event is sent before forwarding, even when no delegate is set.
        delegate?.didSelectContact(contact, position, lastSelectedRow)
    }

    class RosterRowViewHolder(val row: RosterRow) : RecyclerView.ViewHolder(row)
}
