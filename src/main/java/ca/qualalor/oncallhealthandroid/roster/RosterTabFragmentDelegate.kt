/*
 * Callback through which a host receives the roster's selected contact and the UserProvider.
 */
package ca.qualalor.oncallhealthandroid.roster

import ca.qualalor.oncallhealthandroid.api.UserProvider
import ca.qualalor.oncallhealthandroid.models.Contact

interface RosterTabFragmentDelegate {
    fun didSelectContact(contact: Contact, userProvider: UserProvider)
}
