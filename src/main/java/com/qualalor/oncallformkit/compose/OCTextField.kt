package com.qualalor.oncallformkit.compose

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import com.qualalor.oncallformkit.R

@Preview(showBackground = true)
@Composable
private fun OCTextFieldPreview() {
    // Surface supplies a themed background and content colour.
    Surface {
        OCTextField(
            modifier = Modifier.fillMaxWidth(),
            value = "",
            labelRes = R.string.ocf_enter_first_name,
        )
    }
}

@Preview(showBackground = true, name = "OCTextField error")
@Composable
private fun OCTextFieldErrorPreview() {
    Surface {
        // Identical to the preview above except isError = true, so the error styling can be
        // compared directly.
        OCTextField(
            modifier = Modifier.fillMaxWidth(),
            value = "",
            labelRes = R.string.ocf_enter_first_name,
            isError = true,
        )
    }
}
