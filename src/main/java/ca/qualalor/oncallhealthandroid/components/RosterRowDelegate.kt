package ca.qualalor.oncallhealthandroid.components

import ca.qualalor.oncallhealthandroid.models.Contact

interface RosterRowDelegate {
    /**
     * lastSelectedRow is the row that was selected before this tap, if any.
     */
    fun didTapContact(contact: Contact, position: Int, lastSelectedRow: Int?)
}
