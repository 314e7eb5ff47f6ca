package ca.qualalor.oncallhealthandroid.compose.ui.theme

import androidx.compose.material.MaterialTheme
import androidx.compose.material.lightColors
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/**
 * Theme for previews and screens drawn without a whitelabel configuration: fixed light colours
 * around the default primary colour (#2C4E69), so it never reads WhitelabelHelper.
 */
@Composable
fun PreviewTheme(content: @Composable () -> Unit) {
    MaterialTheme(
        colors = lightColors(
            primary = Color(0xFF2C4E69),
            primaryVariant = Color(0xFF10202D),
            secondary = Color(0xFF2C4E69)
        ),
        content = content
    )
}
