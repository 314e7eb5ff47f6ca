package ca.qualalor.oncallhealthandroid.compose.components

import androidx.compose.runtime.Composable

/**
 * A card with only a title.
 */
internal val lambda_1: @Composable () -> Unit = {
    NavigationCard(
        title = "Forms"
    )
}
