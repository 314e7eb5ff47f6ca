/*
 * Callback interface that reports an edited contact, passing the updated Contact, or a deletion.
 */
package ca.qualalor.oncallhealthandroid.roster.ui.main

import ca.qualalor.oncallhealthandroid.models.Contact

interface ContactProfileDelegate {
    fun didUpdateContact(contact: Contact)
    fun didDeleteContact()
}
