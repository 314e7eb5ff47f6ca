package ca.qualalor.oncallhealthandroid.compose.components

import androidx.compose.material.Surface
import androidx.compose.runtime.Composable

internal object ComposableSingletonsAppointmentCardV3Kt17 {
  /**
   * Places `lambda-23` inside a Surface so it draws on the themed background.
   */
  internal val `lambda-24`: @Composable () -> Unit = {
      Surface(content = ComposableSingletonsAppointmentCardV3Kt.`lambda-23`)
  }
}
