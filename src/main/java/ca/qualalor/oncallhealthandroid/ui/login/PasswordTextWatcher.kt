/*
 * Enables the login button only while the password field holds at least one character, checked
 * after each edit, with null text counted as empty.
 */
package ca.qualalor.oncallhealthandroid.ui.login

import android.text.Editable
import android.text.TextWatcher

import ca.qualalor.oncallhealthandroid.databinding.ActivityLoginBinding

class PasswordTextWatcher(
    private val binding: ActivityLoginBinding
) : TextWatcher {

    override fun afterTextChanged(s: Editable?) {
        binding.passwordView.loginButton.isEnabled = !s?.toString().isNullOrEmpty()
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
}
