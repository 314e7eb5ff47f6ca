package ca.qualalor.oncallhealthandroid.compose.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import ca.qualalor.oncallhealthandroid.R

/**
 * An enabled button with the default color and no icon. lambda_2 shows it on a Surface.
 */
internal val ComposableSingletons_PrimaryButtonKt_1: @Composable () -> Unit = {
  PrimaryButton(stringResource(R.string.cancel_appointment), enabled = true)
}
