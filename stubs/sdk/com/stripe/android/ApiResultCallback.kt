/*
 * Stand-in for the Stripe Android SDK (com.stripe:stripe-android), which cannot be had here: the
 * callback of Stripe's asynchronous calls. Only the members the app calls.
 */
package com.stripe.android

interface ApiResultCallback<in ResultType : Any> {
    fun onSuccess(result: ResultType)
    fun onError(e: Exception)
}
