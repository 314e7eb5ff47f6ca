/*
 * Shows the payment screen, where a user enters a card in a Stripe card field and saves it through
 * PaymentViewModel. Intent extras decide whether the screen can be left without saving and which
 * title and disclaimer appear. Save hands the card parameters to the view model, which reports
 * back through the PaymentDelegate methods implemented here. Each of those callbacks clears the
 * save button's loading state, and only a successful save finishes with RESULT_OK.
 */
package ca.qualalor.oncallhealthandroid.profile.payment

import android.app.Activity
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import ca.qualalor.oncallhealthandroid.R
import ca.qualalor.oncallhealthandroid.activities.OCActivity
import ca.qualalor.oncallhealthandroid.api.OnCallRequest
import ca.qualalor.oncallhealthandroid.api.UserProvider
import ca.qualalor.oncallhealthandroid.api.UserService
import ca.qualalor.oncallhealthandroid.compose.components.Header
import ca.qualalor.oncallhealthandroid.compose.components.HeaderIconButton
import ca.qualalor.oncallhealthandroid.compose.ui.theme.WhitelabelTheme
import ca.qualalor.oncallhealthandroid.databinding.ActivityPaymentBinding
import ca.qualalor.oncallhealthandroid.helpers.displaySnackbar
import ca.qualalor.oncallhealthandroid.helpers.hideKeyboard
import org.koin.android.ext.android.inject

class PaymentActivity : OCActivity(), PaymentDelegate {
    /**
     * Internal so PaymentViewModelFactory can pass these injected services into the view model.
     */
    internal val userService by inject<UserService>()
    internal val userProvider by inject<UserProvider>()

    private lateinit var binding: ActivityPaymentBinding
    /**
     * False until showHideViews reads the intent. It then drives the header's back button, the
     * sign-out section and whether back presses are honoured.
     */
    private var allowedToSkip = false
    private var isPaymentInvalid = false

    private val viewModel: PaymentViewModel by viewModels {
        PaymentViewModelFactory(this)
    }

    /**
     * Intent extra keys. A caller that omits them gets a skippable screen with no failed-payment
     * message.
     */
    companion object {
        const val ALLOWED_TO_SKIP = "allowedToSkip"
        const val IS_PAYMENT_INVALID = "isPaymentInvalid"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPaymentBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The view model outlives a rotation, so a save still running reports to this activity.
        viewModel.paymentDelegate = this

        // When skipping is not allowed, the header shows the required title and no back button, so
        // the only ways out are saving a card or signing out.
        binding.header.setContent {
            WhitelabelTheme {
                Header(
                    title = if (!allowedToSkip) getString(R.string.payment_info_required) else getString(R.string.payment_information),
                    backButton = if (!allowedToSkip) null else HeaderIconButton(
                        drawableResId = R.drawable.ic_chevron_left,
                        onClick = { onBackPressed() }
                    )
                )
            }
        }

        showHideViews(binding)
        setUpStripeView(binding)
    }

    /**
     * Picks among three layouts. A failed payment always shows the update title and failure
     * message, even when the user already has a card. Otherwise an existing card reveals the
     * has-payment section and appends the enter-new-info text, and no card shows the add title.
     */
    private fun showHideViews(binding: ActivityPaymentBinding) {
        allowedToSkip = intent.getBooleanExtra(ALLOWED_TO_SKIP, true)
        if (!allowedToSkip) {
            binding.signOutSection.visibility = View.VISIBLE
            binding.signOut.setOnClickListener { signOut() }
        }

        isPaymentInvalid = intent.getBooleanExtra(IS_PAYMENT_INVALID, false)
        if (isPaymentInvalid) {
            binding.addUpdatePaymentTitle.setText(R.string.update_payment_info)
            binding.addUpdatePaymentDisclaimer.setText(R.string.your_payment_failed_to_process)
        } else {
            if (viewModel.hasPaymentInfo) {
                binding.hasPaymentTitle.visibility = View.VISIBLE
                binding.hasPaymentText.visibility = View.VISIBLE
                binding.hasPaymentDivider.visibility = View.VISIBLE
                binding.addUpdatePaymentTitle.setText(R.string.update_payment_info)
                binding.addUpdatePaymentDisclaimer.text =
                    "${getString(R.string.credit_card_disclaimer)} ${getString(R.string.enter_new_payment_info)}"
            } else {
                binding.addUpdatePaymentTitle.setText(R.string.add_payment_info)
                binding.addUpdatePaymentDisclaimer.setText(R.string.credit_card_disclaimer)
            }
        }
    }

    private fun signOut() {
        binding.loadingToast.show()
        OnCallRequest.logout(applicationContext, userProvider)
        binding.loadingToast.hide()
    }

    private fun setUpStripeView(binding: ActivityPaymentBinding) {
        // With the postal code off, the save button is enabled only while the field reports a
        // valid card.
        binding.stripeField.postalCodeEnabled = false
        binding.stripeField.setCardValidCallback { isValid, _ ->
            binding.saveButton.isEnabled = isValid
        }

        binding.saveButton.setButtonOnClickListener {
            hideKeyboard()
            // A null cardParams makes the tap do nothing. Otherwise loading stays on until a
            // delegate callback below clears it.
            binding.stripeField.cardParams?.let { cardParams ->
                binding.saveButton.setLoading(true)
                viewModel.savePayment(this, cardParams)
            }
        }
    }

    override fun onBackPressed() {
        // Back presses are swallowed when skipping is not allowed.
        if (allowedToSkip) {
            super.onBackPressed()
        }
    }

    override fun onPaymentSaved() {
        binding.saveButton.setLoading(false)
        setResult(Activity.RESULT_OK)
        finish()
    }

    override fun onPaymentInfoFailed() {
        //call failed
        binding.saveButton.setLoading(false)
        displaySnackbar(getString(R.string.payment_info_failed))
    }

    override fun onPaymentInfoSystemError(e: java.lang.Exception) {
        binding.saveButton.setLoading(false)
        // A null localizedMessage shows no snackbar and only stops loading.
        e.localizedMessage?.let { message ->
            displaySnackbar(message)
        }
    }

}
