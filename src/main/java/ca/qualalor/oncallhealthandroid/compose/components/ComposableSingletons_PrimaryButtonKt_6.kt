package ca.qualalor.oncallhealthandroid.compose.components

import androidx.compose.material.Surface
import androidx.compose.runtime.Composable

/**
 * Puts the alert-colored button from lambda_5 on a Surface for display.
 */
internal val ComposableSingletons_PrimaryButtonKt_6: @Composable () -> Unit = {
  Surface(
      content = ComposableSingletons_PrimaryButtonKt.lambda_5)
}
