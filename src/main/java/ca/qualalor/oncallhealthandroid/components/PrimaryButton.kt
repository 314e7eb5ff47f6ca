package ca.qualalor.oncallhealthandroid.components

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatButton

/**
 * The app's main call-to-action button.
 */
class PrimaryButton(context: Context, attrs: AttributeSet?) : AppCompatButton(context, attrs) {

    fun setButtonOnClickListener(listener: () -> Unit) {
        setOnClickListener { listener() }
    }

    /**
     * While loading the button is dimmed and takes no taps.
     */
    fun setLoading(loading: Boolean) {
        isEnabled = !loading
        alpha = if (loading) 0.5f else 1f
    }
}
