package ca.qualalor.oncallhealthandroid.compose.components

import androidx.compose.material.Surface
import androidx.compose.runtime.Composable

/**
 * Wraps lambda_9 in a Surface so the card draws on a themed background.
 */
internal val lambda_10: @Composable () -> Unit = {
    Surface(content = lambda_9)
}
