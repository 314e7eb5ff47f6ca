package ca.qualalor.oncallhealthandroid.compose.components

import androidx.compose.material.Surface
import androidx.compose.runtime.Composable

/**
 * Wraps AppointmentCardV3Lambda7 in a Surface so it renders on a themed background.
 */
@Composable
fun AppointmentCardV3Lambda8() {
    Surface {
        AppointmentCardV3Lambda7()
    }
}
