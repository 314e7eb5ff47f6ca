package ca.qualalor.oncallhealthandroid.components

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ProgressBar

/**
 * A spinner over the screen while a request is in flight. It takes the touches under it, so
 * nothing behind it can be tapped while it is shown.
 */
class LoadingToast(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    init {
        addView(ProgressBar(context), LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        isClickable = true
        isFocusable = true
        visibility = GONE
    }

    fun show() {
        visibility = VISIBLE
    }

    /**
     * The completion runs once the toast is gone, also when it was not shown.
     */
    fun hide(completion: (() -> Unit)? = null) {
        visibility = GONE
        completion?.invoke()
    }
}
