/*
 * Provides a full-width Material button with a fixed red background and white content, whose label
 * is looked up from a string resource, plus two previews showing it enabled and disabled.
 */
package com.qualalor.oncallformkit.compose

import androidx.annotation.StringRes
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import com.qualalor.oncallformkit.R

/**
 * Full-width button in the destructive (red) colour.
 */
@Composable
fun DestructiveButton(@StringRes label: Int, enabled: Boolean = true, onClick: () -> Unit = {}) {
    // Colours are passed explicitly rather than taken from the theme; when enabled is false,
    // Button uses its own disabled colours, so the red only shows while enabled.
    Button(
        onClick = onClick,
        enabled = enabled,
        modifier = Modifier.fillMaxWidth(),
        colors = ButtonDefaults.buttonColors(backgroundColor = Color(0xFFD0312D), contentColor = Color.White)
    ) {
        Text(text = stringResource(label))
    }
}

@Preview
@Composable
internal fun DestructiveButtonPreview() =
    androidx.compose.material.Surface { DestructiveButton(label = R.string.ocf_clear_signature) }

/**
 * Renders with enabled = false so the disabled colours can be checked.
 */
@Preview(name = "DestructiveButton disabled", showBackground = true)
@Composable
internal fun DestructiveButtonDisabledPreview() =
    androidx.compose.material.Surface {
        DestructiveButton(label = R.string.ocf_clear_signature, enabled = false)
    }
