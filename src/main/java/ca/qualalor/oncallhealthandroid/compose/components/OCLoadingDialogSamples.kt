package ca.qualalor.oncallhealthandroid.compose.components

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.unit.dp

/**
 * Each entry wraps one top-level lambda under its own integer key. Tracking is off because the
 * bodies read no captured values.
 */
object OCLoadingDialogSamples {
  internal val shown: @Composable () -> Unit = composableLambdaInstance(1215992363, false,
      shownLoadingDialog) as @Composable () -> Unit

  internal val shownOnSurface: @Composable () -> Unit = composableLambdaInstance(-2032362513, false,
      shownLoadingDialogOnSurface) as @Composable () -> Unit

  internal val hidden: @Composable () -> Unit = composableLambdaInstance(-2111067764, false,
      hiddenLoadingDialog) as @Composable () -> Unit
}

/**
 * The loading dialog while shown.
 */
internal val shownLoadingDialog: @Composable () -> Unit = {
  OCLoadingDialog(true)
}

/**
 * The loading dialog while hidden: nothing is drawn.
 */
internal val hiddenLoadingDialog: @Composable () -> Unit = {
  OCLoadingDialog(false)
}

/**
 * Puts the loading content from OCLoadingDialogSamples.shown on a Surface with 10 dp rounded
 * corners.
 */
internal val shownLoadingDialogOnSurface: @Composable () -> Unit = {
  Surface(
      shape = RoundedCornerShape(10.dp),
      content = OCLoadingDialogSamples.shown)
}
