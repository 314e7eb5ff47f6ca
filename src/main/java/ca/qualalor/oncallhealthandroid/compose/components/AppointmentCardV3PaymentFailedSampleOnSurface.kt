package ca.qualalor.oncallhealthandroid.compose.components

import androidx.compose.runtime.Composable
import androidx.compose.material.Surface

/**
 * Wraps the content from appointmentCardV3PaymentFailedSample in a Material Surface filled with the theme's surface
 * colour.
 */
internal val appointmentCardV3PaymentFailedSampleOnSurface: @Composable () -> Unit = {
    Surface(content = appointmentCardV3PaymentFailedSample)
}
