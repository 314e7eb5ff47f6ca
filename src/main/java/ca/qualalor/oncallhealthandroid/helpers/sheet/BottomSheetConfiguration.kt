/*
 * Shared row kinds for bottom sheet lists. An enum gives each row kind a distinct int, since
 * RecyclerView view types are ints. Each view holder looks up its row layout's child views once,
 * when the holder is created.
 */
package ca.qualalor.oncallhealthandroid.helpers.sheet

import android.view.View
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import ca.qualalor.oncallhealthandroid.R

/**
 * Row types and view holders shared by the bottom sheet adapters.
 */
class BottomSheetConfiguration {

    /**
     * The values are distinct, 0 to 3, so each row kind can be told apart as an int.
     */
    enum class ViewHolderType(val value: Int) {
        HEADER(0),
        TOGGLE(1),
        ICON(2),
        TEXT(3)
    }

    /** bottom_sheet_header */
    class HeaderViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.title)
        val subtitle: TextView = view.findViewById(R.id.subtitle)
    }

    /** item_text_icon_row */
    class TextIconViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.title)
        val subtitle: TextView = view.findViewById(R.id.subtitle)
        val icon: ImageView = view.findViewById(R.id.icon)
        /**
         * The whole row view, not just its children.
         */
        val item: View = view
    }

    /** item_toggle_row */
    class ToggleViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.title)
        val toggle: CompoundButton = view.findViewById(R.id.toggle)
    }

    /** item_text_row */
    class TextViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.title)
        /**
         * As with item above: the whole row view.
         */
        val row: View = view
    }
}
