package ca.qualalor.oncallhealthandroid.components

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/**
 * Shown in place of an empty list: an image, a note and, once an action text is set, an action
 * button.
 */
class NoContentView(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    private val imageView = ImageView(context)
    private val noteView = TextView(context)
    private val actionButton = Button(context)

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER
        noteView.gravity = Gravity.CENTER
        actionButton.visibility = View.GONE
        addView(imageView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        addView(noteView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        addView(actionButton, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
    }

    fun setTabImage(@DrawableRes image: Int) {
        imageView.setImageResource(image)
    }

    fun setNoteText(@StringRes text: Int) {
        noteView.setText(text)
    }

    fun setActionText(@StringRes text: Int) {
        actionButton.setText(text)
        actionButton.visibility = View.VISIBLE
    }

    fun setActionOnClickListener(listener: () -> Unit) {
        actionButton.setOnClickListener { listener() }
    }
}
