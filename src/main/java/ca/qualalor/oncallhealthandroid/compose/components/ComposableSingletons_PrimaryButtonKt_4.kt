package ca.qualalor.oncallhealthandroid.compose.components

import androidx.compose.material.Surface
import androidx.compose.runtime.Composable

/**
 * Puts the disabled button from lambda_3 on a Surface for display.
 */
internal val ComposableSingletons_PrimaryButtonKt_4: @Composable () -> Unit = {
  Surface(
      content = ComposableSingletons_PrimaryButtonKt.lambda_3)
}
