package ca.qualalor.oncallhealthandroid.compose.components

import androidx.compose.runtime.Composable
import androidx.compose.material.Surface

/**
 * Puts the content from appointmentCardV3PatientCancellationChargeSample inside a Material Surface, so the card sits on the theme's
 * surface colour.
 */
internal val appointmentCardV3PatientCancellationChargeSampleOnSurface: @Composable () -> Unit = {
    Surface(content = appointmentCardV3PatientCancellationChargeSample)
}
