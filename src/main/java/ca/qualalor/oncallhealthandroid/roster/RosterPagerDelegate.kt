/*
 * Tells the owner that the shown contact was deleted or updated.
 */
package ca.qualalor.oncallhealthandroid.roster

interface RosterPagerDelegate {
    fun didDeleteContact()
    fun didUpdateContact()
}
