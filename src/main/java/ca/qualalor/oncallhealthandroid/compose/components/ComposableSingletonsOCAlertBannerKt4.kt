package ca.qualalor.oncallhealthandroid.compose.components

import androidx.compose.runtime.Composable
import ca.qualalor.oncallhealthandroid.R

internal val ComposableSingletonsOCAlertBannerKt4: @Composable () -> Unit =
    @Composable {
      // The long title forces the text to wrap, shown together with detail text and a custom icon.
      OCAlertBanner(
          alertTitle = "This appointment was cancelled by {First Last}. Some extra text to make it wrap.",
          alertDetail = "Thu, Dec. 30, 2021 \u2022 4:27pm",
          iconRes = R.drawable.ic_calendar_times
      )
    }
