/*
 * Turns FloatingModal into a forgot-password prompt whose send button is enabled only while the
 * text field holds a valid email. Validity is checked when the modal is shown and on every text
 * change. Taps on send and close go to an outside delegate.
 */
package ca.qualalor.oncallhealthandroid.ui.login

import android.content.Context
import android.util.AttributeSet
import ca.qualalor.oncallhealthandroid.components.FloatingModal
import ca.qualalor.oncallhealthandroid.components.FloatingModalDelegate
import ca.qualalor.oncallhealthandroid.components.OCTextFieldDelegate
import ca.qualalor.oncallhealthandroid.helpers.isValidEmail

class ForgotPasswordFloatingModal(context: Context, attributes: AttributeSet) : FloatingModal(context, attributes), OCTextFieldDelegate, FloatingModalDelegate {
    var delegate: ForgotPasswordFloatingModalDelegate? = null

    init {
        // Takes the base modal's close taps so that didTapCloseButton can pass them on.
        modalDelegate = this

        binding.textField.delegate = this
        // The field text is read when the button is tapped, and the tap does nothing while
        // delegate is null.
        binding.primaryButton.setOnClickListener { delegate?.didTapSendForgotPasswordEmailButton(binding.textField.text) }
    }

    override fun show(textFieldConfiguration: TextFieldConfiguration?, title: String, subtitle: String, buttonTitle: String, completion: (() -> Unit)?) {
        // If the configuration or its text is null, the button starts disabled.
        binding.primaryButton.isEnabled = textFieldConfiguration?.text?.isValidEmail() ?: false

        super.show(textFieldConfiguration, title, subtitle, buttonTitle, completion)
    }

    override fun onTextChanged(text: String?) {
        binding.primaryButton.isEnabled = text?.isValidEmail() ?: false
    }

    override fun didTapCloseButton() {
        delegate?.didTapCloseButton()
    }
}
