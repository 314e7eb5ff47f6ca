/*
 * Shows a caller-supplied RecyclerView adapter as a vertical list inside a Material bottom-sheet
 * dialog, with optional divider lines between rows. The adapter and delegate come only through the
 * primary constructor, so a sheet that the framework recreates has neither and closes itself in
 * onCreate. A cancel by the user is passed on to the delegate.
 */
package ca.qualalor.oncallhealthandroid.helpers.sheet

import android.graphics.drawable.Drawable
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import ca.qualalor.oncallhealthandroid.R
import ca.qualalor.oncallhealthandroid.databinding.BottomSheetBinding

import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class BottomSheetFragment(
    val adapter: RecyclerView.Adapter<RecyclerView.ViewHolder>?,
    private val showDividers: Boolean = false,
    private var delegate: BottomSheetDelegate? = null
): BottomSheetDialogFragment() {
    /**
     * Set in onCreateView and null before it, so every view access goes through safe calls.
     */
    private var binding: BottomSheetBinding? = null

    /**
     * The fragment manager recreates a sheet that was showing (after a rotation, say) with this
     * constructor. Its adapter and delegate can't be restored, so that sheet closes.
     */
    constructor() : this(null)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Closes the sheet before any view is built around a missing adapter.
        if (adapter == null) dismiss()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = BottomSheetBinding.inflate(inflater, container, false)
        binding?.menuList?.layoutManager = LinearLayoutManager(context)
        binding?.menuList?.adapter = adapter

        // If the context is gone or the divider drawable can't be loaded, the list is shown
        // without dividers rather than failing.
        if (showDividers) {
            binding?.menuList?.let { menuList ->
                val drawable: Drawable? = this.context?.let { ContextCompat.getDrawable(it, R.drawable.divider) }
                drawable?.let {
                    val decorator = DividerItemDecoration(menuList.context, DividerItemDecoration.VERTICAL)
                    decorator.setDrawable(it)
                    menuList.addItemDecoration(decorator)
                }
            }
        }

        return binding?.root
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        // onCancel fires for a back press or a tap outside the sheet, not for dismiss() called
        // from code, so only a close by the user reaches the delegate.
        delegate?.didCancelBottomSheet()
    }
}
