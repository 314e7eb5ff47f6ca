/*
 * Backs a bottom sheet for one attachment. It shows a header with the file name and upload date,
 * one toggle per participant controlling who can view the file, and a last row for removing the
 * file. The toggles edit visibleTo in place; that list starts as the participants whose ids are in
 * the attachment's access list. The remove row only hands the attachment to the delegate, and no
 * list change is reported to it.
 */
package ca.qualalor.oncallhealthandroid.files

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import ca.qualalor.oncallhealthandroid.R
import ca.qualalor.oncallhealthandroid.helpers.sheet.BottomSheetConfiguration
import ca.qualalor.oncallhealthandroid.models.Participant

import com.qualalor.oncallformkit.models.Attachment

import java.text.SimpleDateFormat

class FileOptionsSheetAdapter(
    val context: Context,
    val participants: List<Participant>,
    val attachment: Attachment,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var delegate: FileOptionsSheetAdapterDelegate? = null
    /**
     * The initial membership is decided by participant id against accessibleTo, but the later
     * contains and remove calls compare Participant objects.
     */
    var visibleTo: MutableList<Participant> = participants.filter { attachment.accessibleTo.contains(it.id) }.toMutableList()
        private set

    /**
     * With n participants, row 0 is the header, rows 1 to n are toggles and row n+1 is the remove
     * row. For 3 participants itemCount is 5, so rows 1–3 are toggles and row 4 is remove; with
     * none, row 1 is the remove row.
     */
    override fun getItemViewType(position: Int): Int {
        return when {
            position == 0 -> BottomSheetConfiguration.ViewHolderType.HEADER.value
            position < itemCount - 1 -> BottomSheetConfiguration.ViewHolderType.TOGGLE.value // between
            else -> BottomSheetConfiguration.ViewHolderType.ICON.value // Final
        }
    }

    /**
     * Any view type other than header and toggle gets the remove-row layout; only the icon type
     * reaches that branch.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(context)
        return when(viewType){
            BottomSheetConfiguration.ViewHolderType.HEADER.value -> {
                val view = layoutInflater.inflate(R.layout.bottom_sheet_header, parent, false)
                BottomSheetConfiguration.HeaderViewHolder(view)
            }
            BottomSheetConfiguration.ViewHolderType.TOGGLE.value -> {
                val view = layoutInflater.inflate(R.layout.item_toggle_row, parent, false)
                BottomSheetConfiguration.ToggleViewHolder(view)
            }
            else -> {
                val view = layoutInflater.inflate(R.layout.item_text_icon_row, parent, false)
                BottomSheetConfiguration.TextIconViewHolder(view)
            }
        }
    }

    override fun getItemCount(): Int {
        // The two extra rows are the header and the remove row.
        return participants.count() + 2
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        (holder as? BottomSheetConfiguration.HeaderViewHolder)?.let { header ->
            header.title.text = attachment.displayName
            // Each nested let receives the same createdAt value. The subtitle becomes the uploaded
            // string, a space, then the date in the pattern MMM d, yyyy, formatted in the device's
            // default locale.
            attachment.createdAt?.let {
                val formatter = SimpleDateFormat("MMM d, yyyy")
                it.let {
                    val uploadedWord = context.getString(R.string.uploaded)
                    it.let {
                        val formatterDate = formatter.format(it)
                        it.let {
                            val delimiter = " "
                            val uploadedWordPlusFormatterDate = uploadedWord + delimiter + formatterDate
                            header.subtitle.text = uploadedWordPlusFormatterDate
                            header.subtitle.visibility = View.VISIBLE
                        }
                    }
                }
            } ?: run {
                // Without a creation date the subtitle is hidden rather than left empty.
                header.subtitle.visibility = View.GONE
            }
        }

        (holder as? BottomSheetConfiguration.ToggleViewHolder)?.let {
            // Subtracting 1 turns the row index into a participant index by skipping the header
            // row.
            val participant = participants[position - 1]
            it.title.text = participants[position - 1].name
            // The state comes from visibleTo, which starts as the attachment's access list. The
            // listener of the row's previous participant is cleared first, so it does not fire.
            it.toggle.setOnCheckedChangeListener(null)
            it.toggle.isChecked = visibleTo.contains(participant)

            // The listener is attached after the state is set, so it fires only on user flips and
            // add or remove follow the switch state.
            it.toggle.setOnCheckedChangeListener { _, isChecked ->

                if (isChecked) {
                    visibleTo.add(participant)
                } else {
                    visibleTo.remove(participant)
                }

                // The spoken label is refreshed after each flip so that it reports the new state.
                it.toggle.contentDescription = "Change whether ${participant.name} can view this file, current value is ${if (it.toggle.isChecked) "On" else "Off"}"
            }
            // This sets the label for the state just bound, before any interaction.
            it.toggle.contentDescription = "Change whether ${participant.name} can view this file, current value is ${if (it.toggle.isChecked) "On" else "Off"}"
        }

        (holder as? BottomSheetConfiguration.TextIconViewHolder)?.let {
            it.title.setText(R.string.remove_file)
            it.subtitle.visibility = View.GONE
            it.icon.setImageResource(R.drawable.ic_trash_alt)
            it.title.setTextColor(ContextCompat.getColor(context, R.color.alert))
            it.icon.setColorFilter(ContextCompat.getColor(context, R.color.alert))


            // Tapping does nothing when no delegate is attached.
            it.item.setOnClickListener {
                delegate?.didTapDeleteFile(attachment)
            }
        }
    }
}
