/*
 * Provides three OCAlertBanner samples as stored composable lambdas. They grow from a title alone,
 * to a title plus alertDetail, to a long wrapping title with detail and a calendar icon.
 */
package ca.qualalor.oncallhealthandroid.compose.components

import androidx.compose.runtime.Composable
import ca.qualalor.oncallhealthandroid.R

internal val alertBannerTitleOnlySample: @Composable () -> Unit =
    @Composable {
      OCAlertBanner(
          alertTitle = "Banner text"
      )
    }

internal val alertBannerWithDetailSample: @Composable () -> Unit =
    @Composable {
      // Adds alertDetail to the title used in alertBannerTitleOnlySample.
      OCAlertBanner(
          alertTitle = "Banner text",
          alertDetail = "Some subtext"
      )
    }

internal val alertBannerWrappingTitleSample: @Composable () -> Unit =
    @Composable {
      OCAlertBanner(
          alertTitle = "This appointment was cancelled by {First Last}. Some extra text to make it wrap.",
          alertDetail = "Thu, Dec. 30, 2021 \u2022 4:27pm",
          iconRes = R.drawable.ic_calendar_times
      )
    }
