/*
 * Builds a field label as one annotated string, so the required marker stays on the label's text
 * line and wraps with it, with previews of a long two-line label in required and optional form.
 */
package com.qualalor.oncallformkit.compose

import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview

/**
 * Field label; a required field gets a red asterisk after the text.
 */
@Composable
fun RequiredLabel(label: String, required: Boolean = true) {
    Text(
        text = buildAnnotatedString {
            append(label)
            // Only the appended " *" gets the red span; the label text keeps the default colour.
            if (required) {
                withStyle(SpanStyle(color = Color(0xFFD0312D))) { append(" *") }
            }
        }
    )
}

@Preview(showBackground = true)
@Composable
private fun RequiredLabelPreview() {
    Surface {
        RequiredLabel(label = "A long label that takes up two lines with some filler text")
    }
}

@Preview(showBackground = true, name = "RequiredLabel optional")
@Composable
private fun RequiredLabelOptionalPreview() {
    Surface {
        RequiredLabel(label = "A long label that takes up two lines with some filler text", required = false)
    }
}
