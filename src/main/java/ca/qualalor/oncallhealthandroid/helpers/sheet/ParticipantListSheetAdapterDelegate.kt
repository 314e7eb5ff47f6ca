/*
 * Receives the URL of a participant whose invoice button was tapped.
 */
package ca.qualalor.oncallhealthandroid.helpers.sheet

interface ParticipantListSheetAdapterDelegate {
    fun didTapParticipantInvoiceButton(url: String)
}
