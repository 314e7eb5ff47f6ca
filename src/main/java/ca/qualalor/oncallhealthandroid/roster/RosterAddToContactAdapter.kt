/*
 * Lists one tappable row per RowType value in a RecyclerView. Each row uses the shared
 * text-and-icon row layout, with its title set from the type's string resource and its subtitle
 * hidden. A tap passes the row's RowType to the optional delegate. Every position reports the ICON
 * view type, so only one holder kind is ever created.
 */
package ca.qualalor.oncallhealthandroid.roster

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import ca.qualalor.oncallhealthandroid.R
import ca.qualalor.oncallhealthandroid.helpers.sheet.BottomSheetConfiguration

class RosterAddToContactAdapter(val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    enum class RowType(val value: Int) {
        APPOINTMENT(0),
        FORM(1),
        FILE(2);

        /**
         * Maps each case to the string resource shown as the row title.
         */
        val stringId: Int
            get() {
                return when (this) {
                    APPOINTMENT -> R.string.appointment
                    FORM -> R.string.form
                    FILE -> R.string.file

                }
            }
    }

    var delegate: RosterAddToContactAdapterDelegate? = null
    /**
     * Rows follow enum declaration order, so position 0 is APPOINTMENT, 1 is FORM and 2 is FILE,
     * and getItemCount returns 3.
     */
    private val supportedRows = RowType.values().toList()

    override fun getItemViewType(position: Int): Int {
        return BottomSheetConfiguration.ViewHolderType.ICON.value
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(context)
        val textRow = inflater.inflate(R.layout.item_text_icon_row, parent, false)
        return BottomSheetConfiguration.TextIconViewHolder(textRow)
    }

    override fun getItemCount(): Int {
        return supportedRows.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is BottomSheetConfiguration.TextIconViewHolder) {
            // getOrNull returns null for a position past the list, and the holder is then left
            // unbound.
            val row = supportedRows.getOrNull(position) ?: return
            holder.title.setText(row.stringId)
            holder.subtitle.visibility = View.GONE
            // The delegate is read when the tap happens, not at bind time, so a delegate assigned
            // later still gets taps; while it is null, taps do nothing.
            holder.item.setOnClickListener {
                delegate?.didSelectRow(row)
            }
        }
    }
}
