package ca.qualalor.oncallhealthandroid.compose.components

import androidx.compose.material.Surface
import androidx.compose.runtime.Composable

/**
 * Gives the button from lambda_1 a Surface to supply background and content color.
 */
internal val ComposableSingletons_PrimaryButtonKt_2: @Composable () -> Unit = {
  Surface(
      content = ComposableSingletons_PrimaryButtonKt.lambda_1)
}
