package ca.qualalor.oncallhealthandroid.components

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.RadioButton
import android.widget.TextView
import ca.qualalor.oncallhealthandroid.R
import ca.qualalor.oncallhealthandroid.databinding.SplitViewBinding

/**
 * Tablet layout of a tab: a header (title, two toggles, an action button) above a master pane and a
 * detail pane. Subclasses put fragments into masterFragment and detailFragment.
 */
open class SplitView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    protected val binding: SplitViewBinding = SplitViewBinding.inflate(LayoutInflater.from(context), this, true)
    private var delegate: SplitViewDelegate? = null

    init {
        findViewById<RadioButton>(R.id.split_view_left_toggle).setOnClickListener { delegate?.didClickLeftToggle() }
        findViewById<RadioButton>(R.id.split_view_right_toggle).setOnClickListener { delegate?.didClickRightToggle() }
        findViewById<ImageButton>(R.id.split_view_action).setOnClickListener { delegate?.didClickActionButton() }
    }

    /**
     * A null part is hidden. The left toggle starts selected.
     */
    fun configure(title: String?, leftToggleText: String?, rightToggleText: String?, actionIcon: Int?) {
        val titleView = findViewById<TextView>(R.id.split_view_title)
        titleView.text = title
        titleView.visibility = if (title == null) View.GONE else View.VISIBLE

        val leftToggle = findViewById<RadioButton>(R.id.split_view_left_toggle)
        val rightToggle = findViewById<RadioButton>(R.id.split_view_right_toggle)
        leftToggle.text = leftToggleText
        rightToggle.text = rightToggleText
        leftToggle.visibility = if (leftToggleText == null) View.GONE else View.VISIBLE
        rightToggle.visibility = if (rightToggleText == null) View.GONE else View.VISIBLE
        leftToggle.isChecked = true

        val action = findViewById<ImageButton>(R.id.split_view_action)
        actionIcon?.let { action.setImageResource(it) }
        action.visibility = if (actionIcon == null) View.GONE else View.VISIBLE
    }

    fun setDelegate(delegate: SplitViewDelegate) {
        this.delegate = delegate
    }
}
