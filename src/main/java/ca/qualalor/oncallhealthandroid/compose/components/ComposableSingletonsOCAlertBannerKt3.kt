package ca.qualalor.oncallhealthandroid.compose.components

import androidx.compose.runtime.Composable

internal val ComposableSingletonsOCAlertBannerKt3: @Composable () -> Unit =
    @Composable {
      // Adds alertDetail to the title used in ComposableSingletonsOCAlertBannerKt2.
      OCAlertBanner(
          alertTitle = "Banner text",
          alertDetail = "Some subtext"
      )
    }
