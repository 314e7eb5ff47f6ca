package ca.qualalor.oncallhealthandroid.compose.components

import androidx.compose.runtime.Composable

/**
 * The loading dialog while shown.
 */
internal val ComposableSingletons_OCLoadingDialogKt_1: @Composable () -> Unit = {
  OCLoadingDialog(true)
}

/**
 * The loading dialog while hidden: nothing is drawn.
 */
internal val ComposableSingletons_OCLoadingDialogKt_3: @Composable () -> Unit = {
  OCLoadingDialog(false)
}
