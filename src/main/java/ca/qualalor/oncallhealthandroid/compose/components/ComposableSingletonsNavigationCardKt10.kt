package ca.qualalor.oncallhealthandroid.compose.components

import androidx.compose.runtime.Composable
import ca.qualalor.oncallhealthandroid.R

/**
 * Card with a subtitle, a subtitle icon filled by lambda8 and a trailing chevron.
 */
internal val lambda_9: @Composable () -> Unit = {
    NavigationCard(
        title = "Payment information",
        subtitle = "Valid payment information on file",
        subtitleIcon = ComposableSingletonsNavigationCardKt.lambda8,
        endIcon = R.drawable.ic_chevron_right
    )
}
