package ca.qualalor.oncallhealthandroid.compose.components

import androidx.compose.runtime.Composable

/**
 * maxLines = 2 lets the title wrap onto a second line at most.
 */
internal val lambda_1: @Composable () -> Unit = {
    NavigationCard(
        title = "Forms",
        maxLines = 2
    )
}
