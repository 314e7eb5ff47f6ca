/*
 * Stand-in for the Stripe Android SDK (com.stripe:stripe-android), which cannot be had here: the
 * token a card is turned into. Only the member the app reads: id.
 */
package com.stripe.android.model

data class Token(
    val id: String,
)
