package ca.qualalor.oncallhealthandroid.components

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ProgressBar

/**
 * A list row holding a spinner, shown at the end of a list while its next page loads.
 */
class LoadingComponent(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    init {
        addView(ProgressBar(context), LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
    }
}
