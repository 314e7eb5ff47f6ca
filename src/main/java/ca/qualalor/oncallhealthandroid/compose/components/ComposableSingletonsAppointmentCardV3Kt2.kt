package ca.qualalor.oncallhealthandroid.compose.components

import androidx.compose.material.Surface
import androidx.compose.runtime.Composable

internal object ComposableSingletonsAppointmentCardV3Kt2 {
  /**
   * Wraps `lambda-9` in a Surface, which supplies the theme's background and content colour.
   */
  internal val `lambda-10`: @Composable () -> Unit = {
      Surface(content = ComposableSingletonsAppointmentCardV3Kt.`lambda-9`)
  }
}
