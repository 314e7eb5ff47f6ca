/*
 * Wraps AppointmentCardV3DeviceClockSample in a Material Surface for the theme's surface
 * background.
 */
package ca.qualalor.oncallhealthandroid.compose.components

import androidx.compose.material.Surface
import androidx.compose.runtime.Composable

@Composable
internal fun AppointmentCardV3DeviceClockSampleOnSurface() {
    Surface() {
        AppointmentCardV3DeviceClockSample()
    }
}
