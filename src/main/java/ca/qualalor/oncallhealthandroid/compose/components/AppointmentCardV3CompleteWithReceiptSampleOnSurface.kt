package ca.qualalor.oncallhealthandroid.compose.components

import androidx.compose.material.Surface
import androidx.compose.runtime.Composable

@Composable
@Suppress("FunctionName")
internal fun AppointmentCardV3CompleteWithReceiptSampleOnSurface()  {
  // Surface gives AppointmentCardV3CompleteWithReceiptSample the theme's background and content colour.
  Surface {
      AppointmentCardV3CompleteWithReceiptSample()
  }
}
