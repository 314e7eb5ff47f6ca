/*
 * Contract for roster pages: switch to a loading state, then update with
 * appointments/forms/attachments data and an optional Division.
 */
package ca.qualalor.oncallhealthandroid.roster

import ca.qualalor.oncallhealthandroid.models.AppointmentsFormsAttachments

import com.qualalor.oncallformkit.models.Division

interface RosterPagable {
    fun setLoadingState()
    fun update(data: AppointmentsFormsAttachments, division: Division?)
}
