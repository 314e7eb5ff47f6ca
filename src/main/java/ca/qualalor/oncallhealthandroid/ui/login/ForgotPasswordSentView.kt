/*
 * Confirmation view whose configure puts the recipient address into an instruction string. Its
 * playAnimation restarts the animation, and taps on the open-email button go to a delegate.
 */
package ca.qualalor.oncallhealthandroid.ui.login

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import ca.qualalor.oncallhealthandroid.R
import ca.qualalor.oncallhealthandroid.databinding.LoginForgotPasswordSentViewBinding

class ForgotPasswordSentView(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {
    var delegate: ForgotPasswordSentViewDelegate? = null

    /**
     * Declared before init, so binding is already inflated and attached to this view when the
     * click listener is set.
     */
    private val binding = LoginForgotPasswordSentViewBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        binding.openEmailButton.setButtonOnClickListener { delegate?.didTapOpenEmailButton() }
    }

    fun configure(email: String) {
        binding.sentEmailTo.text = String.format(context.getString(R.string.email_sent_instructions), email)
    }

    fun playAnimation() {
        // Resetting progress makes every call replay from the first frame.
        binding.animationView.progress = 0f
        binding.animationView.playAnimation()
    }
}
