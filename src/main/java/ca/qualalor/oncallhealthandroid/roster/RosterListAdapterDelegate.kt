/*
 * Receives the contact tapped in the roster list, with the selected and previously selected row.
 */
package ca.qualalor.oncallhealthandroid.roster

import ca.qualalor.oncallhealthandroid.models.Contact

interface RosterListAdapterDelegate {
    fun didSelectContact(contact: Contact, selectedRow: Int?, lastSelectedRow: Int?)
}
