/*
 * Saves a card in steps and reports the outcome through a PaymentDelegate. The card becomes a
 * Stripe token, the token's id is sent to the user service, and the current user is then fetched
 * again and stored in UserProvider before onPaymentSaved is called.
 */
package ca.qualalor.oncallhealthandroid.profile.payment

import android.content.Context
import androidx.lifecycle.ViewModel
import ca.qualalor.oncallhealthandroid.api.UserAPI
import ca.qualalor.oncallhealthandroid.api.UserProvider
import ca.qualalor.oncallhealthandroid.api.UserService
import com.stripe.android.ApiResultCallback
import com.stripe.android.Stripe
import com.stripe.android.model.CardParams
import com.stripe.android.model.Token

class PaymentViewModel(
    private val userService: UserService,
    private val userProvider: UserProvider,
    internal var paymentDelegate: PaymentDelegate
) : ViewModel() {
    /**
     * Declared external, so the key given to Stripe is supplied by native code.
     */
    private external fun getStripeApiKey(): String

    /**
     * Read from UserProvider on every access, and false when nobody is logged in.
     */
    val hasPaymentInfo: Boolean
        get() {
            val user = userProvider.loggedInUser
            return user != null && user.hasPaymentInfo
        }

    /**
     * Without a logged-in user it returns without calling the delegate. A tokenizing error goes to
     * onPaymentInfoSystemError, while a failed token upload or user refresh goes to
     * onPaymentInfoFailed.
     */
    fun savePayment(context: Context, cardParams: CardParams) {
        userProvider.loggedInUser?.let { user ->
            val stripe = Stripe(context, getStripeApiKey())
            stripe.createCardToken(cardParams, callback = object : ApiResultCallback<Token> {
                override fun onSuccess(token: Token) {
                    userService.updateUserStripeToken(user.id, UserAPI.StripeBody(token.id)) { result ->
                        result.getOrNull()?.let {
                            updateUser()
                        }

                        result.exceptionOrNull()?.let {
                            paymentDelegate.onPaymentInfoFailed()
                        }
                    }
                }

                override fun onError(e: java.lang.Exception) {
                    paymentDelegate.onPaymentInfoSystemError(e)
                }
            })
        }
    }

    private fun updateUser() {
        userService.fetchCurrentUser { result ->
            result.getOrNull()?.let { user ->
                userProvider.loggedInUser = user
                paymentDelegate.onPaymentSaved()
            }

            result.exceptionOrNull()?.let {
                paymentDelegate.onPaymentInfoFailed()
            }

        }
    }
}
