/*
 * Holds reusable composable lambdas for the error-with-retry UI: the body of the retry button row,
 * plus two previews of ErrorWithRetry with a long subtitle. One preview is drawn bare and the
 * other is wrapped in a Surface.
 */
package ca.qualalor.oncallhealthandroid.myhealth

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

internal object ComposableSingletonsErrorWithRetry {
  // Content of the retry button: refresh icon followed by the label
  internal val retryButtonContent: @Composable (RowScope.() -> Unit) = { 
    Icon(painterResource(id = ca.qualalor.oncallhealthandroid.R.drawable.ic_refresh),
            contentDescription = null, modifier = Modifier.size(16.dp))
    Text(
            stringResource(id = ca.qualalor.oncallhealthandroid.R.string.retry),
            modifier = Modifier.padding(start = 8.dp), fontSize = 17.sp)
  }

  /**
   * Passes only a subtitle, long enough to check that the text wraps. Any other ErrorWithRetry
   * parameters take their defaults.
   */
  internal val longSubtitlePreview: @Composable (() -> Unit) = {
    ErrorWithRetry(
            subtitle = "A really long error message that should wrap to the next line.")

  }

  internal val longSubtitlePreviewInSurface: @Composable (() -> Unit) = {
    Surface() {
      // Same call as longSubtitlePreview, placed inside a Surface so it is drawn on the theme's
      // surface background.
      ErrorWithRetry(
              subtitle = "A really long error message that should wrap to the next line.")

    }

  }

}
