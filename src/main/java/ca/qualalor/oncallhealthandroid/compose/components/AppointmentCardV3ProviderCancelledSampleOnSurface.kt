/*
 * Hands the provider-cancelled card lambda to Surface as its content, so it draws over the theme's
 * surface colour.
 */
package ca.qualalor.oncallhealthandroid.compose.components

import androidx.compose.material.Surface
import androidx.compose.runtime.Composable

internal object AppointmentCardV3ProviderCancelledSampleOnSurface {
  internal val `lambda-28`: @Composable () -> Unit = {
      Surface(content = AppointmentCardV3ProviderCancelledSample.`lambda-27`)
  }
}
