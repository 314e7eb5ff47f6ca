package ca.qualalor.oncallhealthandroid.compose.components

import androidx.compose.material.Surface
import androidx.compose.runtime.Composable

@Composable
fun AppointmentCardV3Lambda6() {
    Surface {
        // Wraps AppointmentCardV3Lambda5 in a Surface so it renders on a themed background.
        AppointmentCardV3Lambda5()
    }
}
