package ca.qualalor.oncallhealthandroid.compose.components

import androidx.compose.runtime.Composable
import ca.qualalor.oncallhealthandroid.R

/**
 * Card with a subtitle, a leading slot filled by lambda_8 and a trailing chevron.
 */
internal val lambda_9: @Composable () -> Unit = {
    NavigationCard(
        title = "Payment information",
        maxLines = 2,
        subtitle = "Valid payment information on file",
        leadingContent = lambda_8,
        trailingIcon = R.drawable.ic_chevron_right
    )
}
