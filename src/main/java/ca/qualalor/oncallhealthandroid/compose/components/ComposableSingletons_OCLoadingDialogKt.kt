package ca.qualalor.oncallhealthandroid.compose.components

import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance

/**
 * Each entry wraps one top-level lambda under its own integer key. Tracking is off because the
 * bodies read no captured values.
 */
object ComposableSingletons_OCLoadingDialogKt {
  internal val lambda_1: @Composable () -> Unit = composableLambdaInstance(1215992363, false,
      ComposableSingletons_OCLoadingDialogKt_1) as @Composable () -> Unit

  internal val lambda_2: @Composable () -> Unit = composableLambdaInstance(-2032362513, false,
      ComposableSingletons_OCLoadingDialogKt_2) as @Composable () -> Unit

  internal val lambda_3: @Composable () -> Unit = composableLambdaInstance(-2111067764, false,
      ComposableSingletons_OCLoadingDialogKt_3) as @Composable () -> Unit
}
