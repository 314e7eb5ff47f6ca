package ca.qualalor.oncallhealthandroid.attachments

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import ca.qualalor.oncallhealthandroid.R
import ca.qualalor.oncallhealthandroid.helpers.sheet.BottomSheetConfiguration

/**
 * Rows of the Forms and Files tabs: a title and a subtitle; a tap reports the row's position.
 */
class DocumentListAdapter(
    private val rows: List<Pair<String, String>>,
    private val onClick: (Int) -> Unit
) : RecyclerView.Adapter<BottomSheetConfiguration.TextIconViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BottomSheetConfiguration.TextIconViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_text_icon_row, parent, false)
        return BottomSheetConfiguration.TextIconViewHolder(view)
    }

    override fun getItemCount(): Int = rows.size

    override fun onBindViewHolder(holder: BottomSheetConfiguration.TextIconViewHolder, position: Int) {
        holder.title.text = rows[position].first
        holder.subtitle.text = rows[position].second
        holder.icon.setImageResource(R.drawable.ic_file_pen)
        holder.item.setOnClickListener { onClick(holder.bindingAdapterPosition) }
    }
}
