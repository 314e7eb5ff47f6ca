/*
 * Draws AppointmentCardV3ThreeParticipantsSample inside a default Material Surface, over the
 * theme's surface colour.
 */
package ca.qualalor.oncallhealthandroid.compose.components

import androidx.compose.material.Surface
import androidx.compose.runtime.Composable

@Composable
internal fun AppointmentCardV3ThreeParticipantsSampleOnSurface() {
    Surface {
        AppointmentCardV3ThreeParticipantsSample()
    }
}
