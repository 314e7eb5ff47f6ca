package ca.qualalor.oncallhealthandroid.compose.components

import androidx.compose.material.Surface
import androidx.compose.runtime.Composable

/**
 * Puts the icon button from lambda_7 on a Surface for display.
 */
internal val ComposableSingletons_PrimaryButtonKt_8: @Composable () -> Unit = {
  Surface(
      content = ComposableSingletons_PrimaryButtonKt.lambda_7)
}
