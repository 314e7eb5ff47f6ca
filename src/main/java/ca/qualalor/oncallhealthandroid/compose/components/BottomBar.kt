/*
 * Draws a white bar for the bottom of a screen. A full-width divider runs across its top, then the
 * caller's content, then a primary button whose enabled state and click come from the caller.
 */
package ca.qualalor.oncallhealthandroid.compose.components

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Divider
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import ca.qualalor.oncallhealthandroid.R

/**
 * Bar at the bottom of a screen: optional [content] above a full-width primary button, enabled
 * by [isEnabled].
 */
@Composable
fun BottomBar(text: String, isEnabled: Boolean, onClick: () -> Unit, content: @Composable () -> Unit = {}) {
    // The white colour resource replaces the theme's surface colour.
    Surface(color = colorResource(R.color.white)) {
        Column(modifier = Modifier.fillMaxWidth()) {
            // The divider sits outside the padded Column, so it spans the full width with no
            // inset.
            Divider(color = colorResource(R.color.stroke))
            Column(modifier = Modifier.padding(16.dp)) {
                // content is drawn first, so it sits above the button. With the default empty
                // lambda only the button shows, still offset by its 8dp top padding.
                content()
                PrimaryButton(
                    text = text,
                    modifier = Modifier.padding(top = 8.dp),
                    enabled = isEnabled,
                    onClick = onClick
                )
            }
        }
    }
}
