/*
 * Wraps one EditText in a FrameLayout and gives callers only three handles on it: the current text
 * through password, change notifications through addPasswordTextChangeListener, and clearing
 * through reset.
 */
package ca.qualalor.oncallhealthandroid.profile.password

import android.content.Context
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.widget.EditText
import android.widget.FrameLayout
import ca.qualalor.oncallhealthandroid.R

/**
 * A password entry field; the text stays hidden.
 */
class PasswordField(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    private val passwordText = EditText(context).apply {
        id = R.id.password_text
        // The text class combined with the password variation makes the EditText mask the typed
        // characters.
        inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        setHint(R.string.password)
    }

    val password: String
        get() = passwordText.text.toString()

    init {
        // MATCH_PARENT width makes the inner field span the whole frame.
        addView(passwordText, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    fun addPasswordTextChangeListener(watcher: TextWatcher) {
        passwordText.addTextChangedListener(watcher)
    }

    fun reset() {
        passwordText.setText("")
    }
}
