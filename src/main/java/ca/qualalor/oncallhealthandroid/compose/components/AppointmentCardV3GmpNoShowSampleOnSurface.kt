/*
 * Exposes the GMP no-show sample lambda inside a Material Surface as a composable value on an
 * object.
 */
package ca.qualalor.oncallhealthandroid.compose.components

import androidx.compose.material.Surface
import androidx.compose.runtime.Composable

internal object AppointmentCardV3GmpNoShowSampleOnSurface {
  internal val `lambda-30`: @Composable () -> Unit = {
      Surface(content = AppointmentCardV3GmpNoShowSample.`lambda-29`)
  }
}
