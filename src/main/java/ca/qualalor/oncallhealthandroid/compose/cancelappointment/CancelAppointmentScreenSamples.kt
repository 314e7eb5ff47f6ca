/*
 * Holds ready-made composable lambdas that each render CancelAppointmentScreen with different
 * preset arguments: defaults, a fee warning, or a preselected cancellation reason.
 */
package ca.qualalor.oncallhealthandroid.compose.cancelappointment

import androidx.compose.runtime.Composable

@Suppress("ktlint")
public object CancelAppointmentScreenSamples {
    internal val defaultScreen: @Composable (() -> Unit) = {
        CancelAppointmentScreen()
    }

    internal val withFeeWarning: @Composable (() -> Unit) = {
        CancelAppointmentScreen(warningText = "There will be a $10.99 cancellation fee for notices of 24 hours or less.")
    }

    /**
     * Only this sample also sets isPrimaryButtonEnabled to true; the OTHER sample leaves the
     * button state at the screen's default.
     */
    internal val notSatisfiedSelected: @Composable (() -> Unit) = {
        CancelAppointmentScreen(selectedCancellationReason = CancellationReason.NOT_SATISFIED, isPrimaryButtonEnabled = true)
    }

    internal val otherSelected: @Composable (() -> Unit) = {
        CancelAppointmentScreen(selectedCancellationReason = CancellationReason.OTHER)
    }
}
