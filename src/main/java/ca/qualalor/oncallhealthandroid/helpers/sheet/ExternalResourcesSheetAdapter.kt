/*
 * Feeds a bottom-sheet list of external resources: a header row titled with the custom title or a
 * default string, then one text row per resource. Tapping a row opens the resource's URL in
 * WebViewActivity and then tells the delegate. Row positions sit one ahead of list indexes because
 * the header takes position 0.
 */
package ca.qualalor.oncallhealthandroid.helpers.sheet

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import ca.qualalor.oncallhealthandroid.R
import ca.qualalor.oncallhealthandroid.components.WebViewActivity
import ca.qualalor.oncallhealthandroid.models.ExternalResource
import ca.qualalor.oncallhealthandroid.models.getLocalizedLabelString

class ExternalResourcesSheetAdapter(
    val context: Context,
    private val customTitle: String?,
    private val externalResources: List<ExternalResource>,
    private val delegate: ExternalResourcesSheetAdapterDelegate
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Position 0 is the header; every other position is a resource row.
     */
    override fun getItemViewType(position: Int) =
        if (position == 0) {
            BottomSheetConfiguration.ViewHolderType.HEADER.value
        } else {
            BottomSheetConfiguration.ViewHolderType.TEXT.value
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(context)
        return if (viewType == BottomSheetConfiguration.ViewHolderType.HEADER.value) {
            val view = inflater.inflate(R.layout.bottom_sheet_header, parent,false)
            BottomSheetConfiguration.HeaderViewHolder(view)
        } else {
            val view = inflater.inflate(R.layout.item_text_row, parent,false)
            BottomSheetConfiguration.TextViewHolder(view)
        }
    }

    /**
     * The extra one is the header, so an empty list still shows the header.
     */
    override fun getItemCount() = externalResources.count() + 1

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as? BottomSheetConfiguration.HeaderViewHolder)?.let { headerViewHolder ->
            headerViewHolder.title.text = customTitle ?: context.resources.getString(R.string.resources)
            headerViewHolder.subtitle.visibility = View.GONE
        }

        (holder as? BottomSheetConfiguration.TextViewHolder)?.let {
            // Position 1 maps to index 0; the header at position 0 never gets here, since only
            // text rows are TextViewHolders.
            externalResources[position - 1].let { resource ->
                it.title.text = resource.getLocalizedLabelString()
                it.row.setOnClickListener {
                    val intent = Intent(context, WebViewActivity::class.java)
                    // The target activity receives the URL only through this extra key.
                    intent.putExtra("website_address", resource.url)
                    ContextCompat.startActivity(context, intent, null)
                    // The delegate hears of the tap only after the activity start has been
                    // requested.
                    delegate.didOpenExternalResource()
                }
            }
        }
    }
}
