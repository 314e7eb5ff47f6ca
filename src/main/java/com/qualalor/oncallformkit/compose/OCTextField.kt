/*
 * Wraps the outlined text field as a single-line input whose label and placeholder can come from
 * string resources, and adds previews of an empty field, normal and in error. The caller owns the
 * text: value is shown as given and edits reach state only through onValueChange, whose default
 * does nothing, so without it typing changes nothing.
 */
package com.qualalor.oncallformkit.compose

import androidx.annotation.StringRes
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import com.qualalor.oncallformkit.R

/**
 * Single-line outlined text field with an optional label and placeholder from string resources.
 */
@Composable
fun OCTextField(
    modifier: Modifier = Modifier,
    value: String,
    onValueChange: (String) -> Unit = {},
    @StringRes placeholder: Int? = null,
    placeholderText: String? = null,
    @StringRes labelRes: Int? = null,
    isError: Boolean = false,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default
) {
    // A missing label or placeholder becomes a null slot, so nothing is drawn; placeholderText
    // wins over the placeholder resource, so passing both shows placeholderText.
    OutlinedTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier,
        label = labelRes?.let { { Text(stringResource(it)) } },
        placeholder = (placeholderText ?: placeholder?.let { stringResource(it) })?.let { { Text(it) } },
        isError = isError,
        keyboardOptions = keyboardOptions,
        singleLine = true
    )
}

@Preview(showBackground = true)
@Composable
private fun OCTextFieldPreview() {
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
        // isError only switches the field to error colours; no message text is shown.
        OCTextField(
            modifier = Modifier.fillMaxWidth(),
            value = "",
            labelRes = R.string.ocf_enter_first_name,
            isError = true,
        )
    }
}
