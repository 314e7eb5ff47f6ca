package ca.qualalor.oncallhealthandroid.compose.components

import androidx.compose.runtime.Composable
import androidx.compose.material.Surface

/**
 * Puts the content from ComposableSingletons_AppointmentCardV3Kt_25 inside a Material Surface, which fills with the theme's
 * surface colour.
 */
internal val ComposableSingletons_AppointmentCardV3Kt_26: @Composable () -> Unit = {
    Surface(content = ComposableSingletons_AppointmentCardV3Kt_25)
}
