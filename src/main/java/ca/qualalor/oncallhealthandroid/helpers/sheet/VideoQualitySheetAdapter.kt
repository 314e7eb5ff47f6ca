/*
 * Feeds a bottom-sheet list for picking a video quality: a header with a title and a notice, then
 * one row per MibevoQuality constant in declaration order. The row equal to the quality passed in
 * gets a tinted checkmark. Tapping any row sends its quality to the delegate; the adapter never
 * changes its own selection.
 */
package ca.qualalor.oncallhealthandroid.helpers.sheet

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import ca.qualalor.oncallhealthandroid.R
import ca.qualalor.oncallhealthandroid.helpers.video.MibevoQuality

class VideoQualitySheetAdapter(
    val context: Context,
    private val selectedQuality: MibevoQuality
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Optional; without it row taps are ignored.
     */
    var delegate: VideoQualitySheetAdapterDelegate? = null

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
     * One row per MibevoQuality constant plus the header. Three constants give four rows.
     */
    override fun getItemCount() = MibevoQuality.values().count() + 1

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as? BottomSheetConfiguration.HeaderViewHolder)?.let { headerViewHolder ->
            headerViewHolder.title.text = context.resources.getString(R.string.set_video_quality)
            headerViewHolder.subtitle.text = context.resources.getString(R.string.higher_video_qualities_notice)
        }

        (holder as? BottomSheetConfiguration.TextIconViewHolder)?.let {
            // Rows follow the enum's declaration order, so position 1 is the first constant and
            // reordering the constants reorders the list.
            MibevoQuality.values()[position - 1].let { quality ->
                it.subtitle.visibility = View.GONE
                // This when is used as a value, so it must cover every constant. A new
                // MibevoQuality will not compile until it gets a label here.
                it.title.text = context.resources.getString(when (quality) {
                    MibevoQuality.LOW -> R.string.low
                    MibevoQuality.MEDIUM -> R.string.medium
                    MibevoQuality.HIGH -> R.string.high
                })

                // Both branches set the icon's visibility, since a recycled row may still carry a
                // checkmark from an earlier binding.
                if (quality == selectedQuality) {
                    it.icon.setImageResource(R.drawable.ic_solid_checkmark)
                    it.icon.setColorFilter(ContextCompat.getColor(context, R.color.colorPrimary))
                    it.icon.visibility = View.VISIBLE
                } else {
                    it.icon.visibility = View.GONE
                }

                // The selection is fixed at construction, so the checkmark moves only if the
                // caller builds a new adapter with the new quality.
                it.item.setOnClickListener {
                    delegate?.didUpdateVideoSettings(quality)
                }
            }
        }
    }
}
