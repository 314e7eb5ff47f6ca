package ca.qualalor.oncallhealthandroid.ui.login

import android.text.Editable
import android.text.TextWatcher

import ca.qualalor.oncallhealthandroid.databinding.ActivityLoginBinding

class EmailTextWatcher(
    private val binding: ActivityLoginBinding
) : TextWatcher {

    override fun afterTextChanged(s: Editable?) {
        // Strip whitespace from the email and move the cursor back by one
        s?.toString()?.replace("\\s".toRegex(), "")?.let {
            // Text is reset only when something was stripped. setText triggers this watcher again,
            // which then finds nothing to change and stops.
            if (s.toString() != it) {
                binding.emailView.ocTextField.textField.run {
                    val curPosition = selectionStart
                    setText(it)
                    // Example: typing a space after "ab" gives "ab " with the cursor at 3. The
                    // text becomes "ab" and the cursor 2.
                    if (curPosition - 1 > text.length) {
                        setSelection(text.length)
                    } else {
                        setSelection(curPosition - 1)
                    }
                }
            }
        }

        // Read from the field, since setText above replaced the text that s holds.
        binding.emailView.nextButton.isEnabled = !binding.emailView.ocTextField.textField.text.isNullOrEmpty()
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
}
