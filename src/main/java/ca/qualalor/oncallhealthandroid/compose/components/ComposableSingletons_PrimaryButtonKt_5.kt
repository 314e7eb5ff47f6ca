package ca.qualalor.oncallhealthandroid.compose.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import ca.qualalor.oncallhealthandroid.R

/**
 * An enabled button that uses the alert color resource instead of the default color.
 */
internal val ComposableSingletons_PrimaryButtonKt_5: @Composable () -> Unit = {
  PrimaryButton(stringResource(R.string.cancel_appointment),
      enabledColor = colorResource(R.color.alert), enabled = true)
}
