/*
 * Feeds a bottom-sheet list of an appointment's participants: a fixed header, then one row per
 * participant with name, optional email and an invoice icon. The icon shows only when the current
 * user owns the appointment or is that participant, and the participant is flagged showInvoice. A
 * tap on the icon passes the invoice URL as a string to the delegate. Row position minus one gives
 * the participant index.
 */
package ca.qualalor.oncallhealthandroid.helpers.sheet

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import ca.qualalor.oncallhealthandroid.R
import ca.qualalor.oncallhealthandroid.models.Appointment
import ca.qualalor.oncallhealthandroid.models.isOwnedBy
import ca.qualalor.oncallhealthandroid.models.showInvoice

import com.qualalor.oncallformkit.models.User

class ParticipantListSheetAdapter(
    private val context: Context,
    private val currentUser: User,
    private val appointment: Appointment
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Optional; with no delegate, invoice taps do nothing.
     */
    var delegate: ParticipantListSheetAdapterDelegate? = null

    override fun getItemViewType(position: Int) =
        if (position == 0) {
            BottomSheetConfiguration.ViewHolderType.HEADER.value
        } else {
            BottomSheetConfiguration.ViewHolderType.ICON.value
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(context)
        return if (viewType == BottomSheetConfiguration.ViewHolderType.HEADER.value) {
            val view = inflater.inflate(R.layout.bottom_sheet_header, parent, false)
            BottomSheetConfiguration.HeaderViewHolder(view)
        } else {
            val view = inflater.inflate(R.layout.item_text_icon_row, parent,false)
            BottomSheetConfiguration.TextIconViewHolder(view)
        }
    }

    /**
     * One row per participant plus the header; with no participants only the header shows.
     */
    override fun getItemCount() = appointment.participants.count() + 1

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as? BottomSheetConfiguration.HeaderViewHolder)?.let { headerViewHolder ->
            headerViewHolder.title.text = context.resources.getString(R.string.participant_list)
            headerViewHolder.subtitle.visibility = View.GONE
        }

        (holder as? BottomSheetConfiguration.TextIconViewHolder)?.let {
            appointment.participants[position - 1].let { participant ->
                it.title.text = participant.name
                it.icon.setImageResource(R.drawable.ic_receipt)
                // Both branches set visibility because rows are recycled: a row that hid its
                // subtitle for an empty email must show it again when rebound with one.
                if (participant.email.isEmpty()) {
                    it.subtitle.visibility = View.GONE
                } else {
                    it.subtitle.visibility = View.VISIBLE
                    it.subtitle.text = participant.email
                }

                // A non-owner sees the icon at most on the row whose email equals their own, and
                // there only if showInvoice is true; an owner sees it on every row flagged
                // showInvoice.
                if (appointment.isOwnedBy(currentUser) || participant.email == currentUser.email) {
                    it.icon.visibility = if (participant.showInvoice) View.VISIBLE else View.GONE
                } else {
                    it.icon.visibility = View.GONE
                }
                it.icon.setOnClickListener {
                    // A participant without an invoice URL makes the tap a no-op.
                    participant.patientInvoiceUrl?.let { patientInvoiceUrl ->
                        delegate?.didTapParticipantInvoiceButton(patientInvoiceUrl.toString())
                    }
                }

                it.icon.contentDescription = "View invoice for ${participant.name}, ${if (participant.email.isEmpty()) "" else participant.email}"
            }
        }
    }
}
