package ca.qualalor.oncallhealthandroid.compose.components

import androidx.compose.runtime.Composable
import androidx.compose.material.Surface

/**
 * Wraps the content from ComposableSingletons_AppointmentCardV3Kt_29 in a Material Surface filled with the theme's surface
 * colour.
 */
internal val ComposableSingletons_AppointmentCardV3Kt_30: @Composable () -> Unit = {
    Surface(content = ComposableSingletons_AppointmentCardV3Kt_29)
}
