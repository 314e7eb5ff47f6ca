package ca.qualalor.oncallhealthandroid.compose.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import ca.qualalor.oncallhealthandroid.R

/**
 * An enabled button with the ic_video_cam drawable passed as its icon.
 */
internal val ComposableSingletons_PrimaryButtonKt_7: @Composable () -> Unit = {
  PrimaryButton(stringResource(R.string.cancel_appointment), iconResourceId = R.drawable.ic_video_cam,
      enabled = true)
}
