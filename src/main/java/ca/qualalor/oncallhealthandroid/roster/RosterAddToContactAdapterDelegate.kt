/*
 * Receives the RowType of the row tapped in RosterAddToContactAdapter.
 */
package ca.qualalor.oncallhealthandroid.roster

interface RosterAddToContactAdapterDelegate {
    fun didSelectRow(rowType: RosterAddToContactAdapter.RowType)
}
