/*
 * Callbacks through which PaymentViewModel reports how a payment save ended.
 */
package ca.qualalor.oncallhealthandroid.profile.payment

interface PaymentDelegate {
    fun onPaymentSaved()
    fun onPaymentInfoFailed()
    fun onPaymentInfoSystemError(e:Exception)
}
