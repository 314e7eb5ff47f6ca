/*
 * Declares four internal states; their ordinals follow the listed order.
 */
package ca.qualalor.oncallhealthandroid.appointments.card

internal enum class InternalState {
    Default,
    Incomplete,
    CompleteReceipt,
    CompleteChargeFailed
}
