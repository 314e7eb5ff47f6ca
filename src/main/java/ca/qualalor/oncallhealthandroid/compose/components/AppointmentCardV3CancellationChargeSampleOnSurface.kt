package ca.qualalor.oncallhealthandroid.compose.components

import androidx.compose.runtime.Composable
import androidx.compose.material.Surface

/**
 * Puts the content from appointmentCardV3CancellationChargeSample inside a Material Surface, which fills with the theme's
 * surface colour.
 */
internal val appointmentCardV3CancellationChargeSampleOnSurface: @Composable () -> Unit = {
    Surface(content = appointmentCardV3CancellationChargeSample)
}
