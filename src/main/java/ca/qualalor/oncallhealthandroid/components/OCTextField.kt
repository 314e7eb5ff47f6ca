package ca.qualalor.oncallhealthandroid.components

import android.content.Context
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import ca.qualalor.oncallhealthandroid.R

/**
 * A titled text field. BOX shows its title above a boxed field; UNDERLINE is a plain underlined
 * field whose title is set by its owner.
 */
class OCTextField(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    sealed class Style {
        class BOX(val title: String) : Style()
        object UNDERLINE : Style()
    }

    val titleField: TextView = TextView(context)
    val textField: EditText = EditText(context)
    var delegate: OCTextFieldDelegate? = null

    val text: String
        get() = textField.text.toString()

    init {
        orientation = VERTICAL
        addView(titleField, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        addView(textField, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        textField.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                delegate?.onTextChanged(s?.toString())
            }
        })
    }

    fun configure(style: Style, inputType: Int = InputType.TYPE_CLASS_TEXT) {
        textField.inputType = inputType
        when (style) {
            is Style.BOX -> {
                titleField.text = style.title
                textField.setBackgroundResource(R.drawable.oc_text_field_box)
            }
            // The platform field is already underlined.
            Style.UNDERLINE -> {}
        }
    }
}
