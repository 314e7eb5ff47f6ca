package com.qualalor.oncallformkit.compose

import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview

@Preview(showBackground = true)
@Composable
private fun RequiredLabelPreview() {
    Surface {
        // Text is long enough to wrap onto two lines.
        RequiredLabel(label = "A long label that takes up two lines with some filler text")
    }
}

@Preview(showBackground = true, name = "RequiredLabel optional")
@Composable
private fun RequiredLabelOptionalPreview() {
    Surface {
        // Same text, required = false, for comparison.
        RequiredLabel(label = "A long label that takes up two lines with some filler text", required = false)
    }
}
