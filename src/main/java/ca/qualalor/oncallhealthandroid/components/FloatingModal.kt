package ca.qualalor.oncallhealthandroid.components

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import ca.qualalor.oncallhealthandroid.databinding.FloatingModalBinding
import ca.qualalor.oncallhealthandroid.helpers.showIf

/**
 * A card over the screen with a title, a subtitle, an optional text field and one button. The
 * close control reports to modalDelegate.
 */
open class FloatingModal(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    class TextFieldConfiguration(
        val style: OCTextField.Style,
        val text: String?,
        val title: String,
        val inputType: Int
    )

    var modalDelegate: FloatingModalDelegate? = null

    protected val binding = FloatingModalBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        visibility = GONE
        binding.closeButton.setOnClickListener {
            hide()
            modalDelegate?.didTapCloseButton()
        }
    }

    open fun show(
        textFieldConfiguration: TextFieldConfiguration? = null,
        title: String,
        subtitle: String,
        buttonTitle: String,
        completion: (() -> Unit)? = null
    ) {
        binding.title.text = title
        binding.subtitle.text = subtitle
        binding.primaryButton.text = buttonTitle
        textFieldConfiguration?.let {
            binding.textField.configure(it.style, it.inputType)
            binding.textField.titleField.text = it.title
            binding.textField.textField.setText(it.text)
        }
        binding.textField.showIf(textFieldConfiguration != null)
        visibility = VISIBLE
        completion?.invoke()
    }

    fun hide(completion: (() -> Unit)? = null) {
        visibility = GONE
        completion?.invoke()
    }
}
