package ca.qualalor.oncallhealthandroid.compose.cancelappointment

import androidx.compose.runtime.Composable

@Suppress("ktlint")
public object CancelAppointmentScreenSamples {
    internal val lambda_1: @Composable (() -> Unit) = {
        CancelAppointmentScreen()
    }

    internal val lambda_2: @Composable (() -> Unit) = {
        CancelAppointmentScreen(warningText = "There will be a $10.99 cancellation fee for notices of 24 hours or less.")
    }

    /**
     * Only this lambda sets isPrimaryButtonEnabled, pairing it with a selected reason.
     */
    internal val lambda_3: @Composable (() -> Unit) = {
        CancelAppointmentScreen(selectedCancellationReason = CancellationReason.NOT_SATISFIED, isPrimaryButtonEnabled = true)
    }

    /**
     * Selects OTHER while the primary button keeps its default.
     */
    internal val lambda_4: @Composable (() -> Unit) = {
        CancelAppointmentScreen(selectedCancellationReason = CancellationReason.OTHER)
    }
}
