package ca.qualalor.oncallhealthandroid.compose.components

import androidx.compose.material.Surface
import androidx.compose.runtime.Composable

internal object ComposableSingletonsAppointmentCardV3Kt21 {
  /**
   * Hosts `lambda-27` in a Surface for the theme's background and content colour.
   */
  internal val `lambda-28`: @Composable () -> Unit = {
      Surface(content = ComposableSingletonsAppointmentCardV3Kt20.`lambda-27`)
  }
}
