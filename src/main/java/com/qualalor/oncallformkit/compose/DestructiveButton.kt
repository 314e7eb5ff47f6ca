package com.qualalor.oncallformkit.compose

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import com.qualalor.oncallformkit.R

@Preview
@Composable
internal fun DestructiveButtonPreview() =
    androidx.compose.material.Surface { DestructiveButton(label = R.string.ocf_clear_signature) }

@Preview(name = "DestructiveButton disabled", showBackground = true)
@Composable
internal fun DestructiveButtonDisabledPreview() =
    androidx.compose.material.Surface {
        // Same label as the enabled preview, so only the enabled = false styling differs between
        // the two.
        DestructiveButton(label = R.string.ocf_clear_signature, enabled = false)
    }
