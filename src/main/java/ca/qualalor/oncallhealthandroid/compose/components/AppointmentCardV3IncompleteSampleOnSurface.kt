package ca.qualalor.oncallhealthandroid.compose.components

import androidx.compose.material.Surface
import androidx.compose.runtime.Composable

@Composable
@Suppress("FunctionName")
internal fun AppointmentCardV3IncompleteSampleOnSurface()  {
  // Surface gives AppointmentCardV3IncompleteSample the theme's background and content colour.
  Surface {
      AppointmentCardV3IncompleteSample()
  }
}
