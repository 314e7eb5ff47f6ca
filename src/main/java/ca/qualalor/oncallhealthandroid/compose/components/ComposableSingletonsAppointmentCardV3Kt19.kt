package ca.qualalor.oncallhealthandroid.compose.components

import androidx.compose.material.Surface
import androidx.compose.runtime.Composable

internal object ComposableSingletonsAppointmentCardV3Kt19 {
  /**
   * Shows `lambda-25` on a Surface, taking the theme's surface colours.
   */
  internal val `lambda-26`: @Composable () -> Unit = {
      Surface(content = ComposableSingletonsAppointmentCardV3Kt18.`lambda-25`)
  }
}
