/*
 * Stand-in for the Stripe Android SDK (com.stripe:stripe-android), which cannot be had here: the
 * card details entered in CardInputWidget. Only the members the app and the stand-in use.
 */
package com.stripe.android.model

data class CardParams(
    val number: String,
    val expMonth: Int,
    val expYear: Int,
    val cvc: String? = null,
)
