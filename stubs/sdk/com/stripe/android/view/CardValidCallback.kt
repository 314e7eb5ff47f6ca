/*
 * Stand-in for the Stripe Android SDK (com.stripe:stripe-android), which cannot be had here: told
 * by CardInputWidget whether the entered card is complete.
 */
package com.stripe.android.view

fun interface CardValidCallback {
    fun onInputChanged(isValid: Boolean, invalidFields: Set<Fields>)

    enum class Fields {
        Number,
        Expiry,
        Cvc,
    }
}
