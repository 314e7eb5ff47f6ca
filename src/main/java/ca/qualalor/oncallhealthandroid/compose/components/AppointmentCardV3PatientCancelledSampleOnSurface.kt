/*
 * Hands the patient-cancelled card lambda to Surface as its content, so it draws over the theme's
 * surface colour.
 */
package ca.qualalor.oncallhealthandroid.compose.components

import androidx.compose.material.Surface
import androidx.compose.runtime.Composable

internal object AppointmentCardV3PatientCancelledSampleOnSurface {
  internal val `lambda-26`: @Composable () -> Unit = {
      Surface(content = AppointmentCardV3PatientCancelledSample.`lambda-25`)
  }
}
