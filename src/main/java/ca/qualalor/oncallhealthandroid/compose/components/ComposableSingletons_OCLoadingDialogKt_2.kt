package ca.qualalor.oncallhealthandroid.compose.components

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp

/**
 * Puts the loading content from lambda_1 on a Surface with 10 dp rounded corners.
 */
internal val ComposableSingletons_OCLoadingDialogKt_2: @Composable () -> Unit = {
  Surface(
      shape = RoundedCornerShape(10.dp),
      content = ComposableSingletons_OCLoadingDialogKt.lambda_1)
}
