/*
 * Holds two composable lambdas that draw HelpScreen with do-nothing callbacks; the second wraps
 * the first in a Surface.
 */
package ca.qualalor.oncallhealthandroid.help

import androidx.compose.material.Surface
import androidx.compose.runtime.Composable

internal val helpScreenPreview: @Composable () -> Unit = {
    HelpScreen(
        onBack = {},
        onAppTutorial = {},
        onSupport = {}
    )
}

internal val helpScreenPreviewInSurface: @Composable () -> Unit = {
    Surface(content = helpScreenPreview)
}
