package ca.qualalor.oncallhealthandroid.compose.components

import androidx.compose.runtime.Composable

internal val ComposableSingletonsOCAlertBannerKt2: @Composable () -> Unit =
    @Composable {
      // Only alertTitle is passed, which shows the banner without detail text.
      OCAlertBanner(
          alertTitle = "Banner text"
      )
    }
