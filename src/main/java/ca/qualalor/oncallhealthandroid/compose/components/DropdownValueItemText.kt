/*
 * Wraps a dropdown label in a RowScope content lambda, the form DropdownMenuItem takes as content.
 */
package ca.qualalor.oncallhealthandroid.compose.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable

internal fun DropdownValueItemText(
    dropdownValue: String
): @Composable RowScope.() -> Unit = {
            Text(
                text = dropdownValue
            )
}
