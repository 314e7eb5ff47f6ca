/*
 * Wraps composable content in a Material theme whose color palette is read from the whitelabel
 * configuration on WhitelabelHelper's shared instance.
 */
package ca.qualalor.oncallhealthandroid.compose.ui.theme

import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import ca.qualalor.oncallhealthandroid.environment.WhitelabelHelper

@Composable
fun WhitelabelTheme(content: @Composable () -> Unit) {
    MaterialTheme(
        colors = WhitelabelHelper.instance.configuration.colors,
        content = content
    )
}
