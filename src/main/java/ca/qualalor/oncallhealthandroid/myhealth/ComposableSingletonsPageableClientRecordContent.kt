package ca.qualalor.oncallhealthandroid.myhealth

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Shared lambdas for PageableClientRecordContent. bottomSpacerItem is a list item made only of 16dp top
 * padding.
 */
internal object ComposableSingletonsPageableClientRecordContent {
  // Renders nothing for the given item
  internal val emptyItemContent: @Composable (Any) -> Unit = { it: Any ->
  }

  internal val bottomSpacerItem: @Composable (LazyItemScope.() -> Unit) = {
    Spacer(modifier = Modifier.padding(top = 16.dp))
  }

}
