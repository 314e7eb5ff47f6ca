package ca.qualalor.oncallhealthandroid.compose.components

import androidx.compose.runtime.Composable
import androidx.compose.material.Surface

/**
 * Puts the content from ComposableSingletons_AppointmentCardV3Kt_27 inside a Material Surface, so the card sits on the theme's
 * surface colour.
 */
internal val ComposableSingletons_AppointmentCardV3Kt_28: @Composable () -> Unit = {
    Surface(content = ComposableSingletons_AppointmentCardV3Kt_27)
}
