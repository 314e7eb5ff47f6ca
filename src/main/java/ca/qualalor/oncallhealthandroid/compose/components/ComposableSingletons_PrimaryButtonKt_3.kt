package ca.qualalor.oncallhealthandroid.compose.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import ca.qualalor.oncallhealthandroid.R

/**
 * Same label as lambda_1 but disabled, to show the inactive state.
 */
internal val ComposableSingletons_PrimaryButtonKt_3: @Composable () -> Unit = {
  PrimaryButton(stringResource(R.string.cancel_appointment), enabled = false)
}
