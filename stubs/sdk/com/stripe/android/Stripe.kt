/*
 * Stand-in for the Stripe Android SDK (com.stripe:stripe-android), which cannot be had here. Only
 * the members the app calls: the constructor and createCardToken. No Stripe server is contacted.
 * Billing stays unpaid: tokenizing a card fails ("not paid") unless a test's own call to
 * [Stripe.Companion.succeedTokenizingWith] sets it to succeed.
 */
package com.stripe.android

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.stripe.android.model.CardParams
import com.stripe.android.model.Token

class Stripe(
    context: Context,
    private val publishableKey: String,
) {
    /**
     * Answers on the main thread, as the SDK does: a token when a test has set one, otherwise an
     * error.
     */
    fun createCardToken(
        cardParams: CardParams,
        idempotencyKey: String? = null,
        stripeAccountId: String? = null,
        callback: ApiResultCallback<Token>,
    ) {
        val tokenId = succeedingTokenId
        Handler(Looper.getMainLooper()).post {
            if (tokenId != null && publishableKey.isNotEmpty()) {
                callback.onSuccess(Token(tokenId))
            } else {
                callback.onError(Exception("Your card was declined."))
            }
        }
    }

    companion object {
        @Volatile
        private var succeedingTokenId: String? = null

        /**
         * For tests: the token id that card tokenizing answers with from now on; null (the default)
         * makes it fail.
         */
        fun succeedTokenizingWith(tokenId: String?) {
            succeedingTokenId = tokenId
        }
    }
}
