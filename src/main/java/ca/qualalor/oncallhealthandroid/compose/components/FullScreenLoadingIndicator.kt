/*
 * Shows an indeterminate spinner, tinted with the theme's primary colour, centred in all the space
 * it is given.
 */
package ca.qualalor.oncallhealthandroid.compose.components

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

/**
 * A spinner centred in all the space it is given.
 */
@Composable
fun FullScreenLoadingIndicator(modifier: Modifier = Modifier) {
    // fillMaxSize is chained after the caller's modifier, so the caller's padding or size limits
    // apply before the fill.
    Box(modifier = modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        CircularProgressIndicator(color = MaterialTheme.colors.primary)
    }
}
