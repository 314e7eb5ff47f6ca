package ca.qualalor.oncallhealthandroid.compose.components

import androidx.compose.material.Surface
import androidx.compose.runtime.Composable

@Composable
@Suppress("FunctionName")
internal fun AppointmentCardV3Lambda20()  {
  // Surface gives AppointmentCardV3Lambda19 the theme's background and content colour.
  Surface {
      AppointmentCardV3Lambda19()
  }
}
