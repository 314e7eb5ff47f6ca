/*
 * Shows a secure login link error. configure builds a LoginSecureLinkErrorViewModel for the error
 * type, fills the title, subtitle and button labels from it, and sends both button taps to the
 * delegate along with that same error type. LoginActivity sets itself as the delegate. While the
 * delegate is null, taps do nothing.
 */
package ca.qualalor.oncallhealthandroid.ui.login

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import ca.qualalor.oncallhealthandroid.api.LoginAPI
import ca.qualalor.oncallhealthandroid.databinding.LoginSslErrorViewBinding
import ca.qualalor.oncallhealthandroid.ui.login.viewmodels.LoginSecureLinkErrorViewModel

class LoginSecureLinkErrorView(
        context: Context,
        attrs: AttributeSet?
) : ConstraintLayout(context, attrs) {

    /**
     * attachToParent is true, so the inflated views become direct children of this
     * ConstraintLayout.
     */
    private val binding = LoginSslErrorViewBinding.inflate(LayoutInflater.from(context), this, true)

    var delegate: LoginSecureLinkErrorViewDelegate? = null

    fun configure(errorType: LoginAPI.SecureLoginLinkError) {
        val viewModel = LoginSecureLinkErrorViewModel(context, errorType)
        with(binding) {
            title.setText(viewModel.title)
            primaryButton.setText(viewModel.primaryButtonTitle)

            // A subtitle that is present but empty is set and then hidden. A null subtitle just
            // hides the view.
            viewModel.subtitle?.also {
                subtitle.setText(it)
                subtitle.isVisible = it.isNotEmpty()
            } ?: run {
                subtitle.isVisible = false
            }

            // The secondary button shows only when the view model gives it a title.
            viewModel.secondaryButtonTitle?.also {
                secondaryButton.setText(it)
                secondaryButton.isVisible = true
            } ?: run {
                secondaryButton.isVisible = false
            }

            // Each configure call replaces both listeners, so a tap always reports the error type
            // from the latest call.
            primaryButton.setOnClickListener {
                delegate?.didTapPrimaryButton(errorType)
            }
            secondaryButton.setOnClickListener {
                delegate?.didTapSecondaryButton(errorType)
            }
        }

    }

}
