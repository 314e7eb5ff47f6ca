package ca.qualalor.oncallhealthandroid.components

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import ca.qualalor.oncallhealthandroid.R

/**
 * Shown in place of a list that failed to load: a message and a retry button that tells the
 * delegate.
 */
class ListErrorView(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    private val messageView = TextView(context)
    private val actionButton = Button(context)
    private var delegate: ListErrorViewDelegate? = null

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER
        messageView.gravity = Gravity.CENTER
        actionButton.setText(R.string.retry)
        actionButton.setOnClickListener { delegate?.didTapActionButton() }
        addView(messageView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        addView(actionButton, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
    }

    fun setDelegate(delegate: ListErrorViewDelegate) {
        this.delegate = delegate
    }

    fun configure(message: String) {
        messageView.text = message
    }
}
