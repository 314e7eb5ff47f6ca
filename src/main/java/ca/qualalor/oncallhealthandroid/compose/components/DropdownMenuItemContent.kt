/*
 * Renders one dropdown menu row. Clicking it runs a SelectDropdownValueAction, which reports the
 * row's index and then collapses the menu. The row's label is drawn by DropdownValueItemText.
 */
package ca.qualalor.oncallhealthandroid.compose.components

import androidx.compose.material.DropdownMenuItem
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

class DropdownMenuItemContent(
    private val onSelectDropdownValueIndex: (index: Int) -> Unit,
    private val index: Int,
    private val expanded: MutableState<Boolean>,
    private val modifier: Modifier,
    private val dropdownValue: String
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Remembered by callback, index and expanded state, so the click action is rebuilt only
        // when one of these changes.
        val selectDropdownValue: () -> Unit = remember(onSelectDropdownValueIndex, index, expanded) {
            SelectDropdownValueAction(onSelectDropdownValueIndex, index, expanded)
        }
        DropdownMenuItem(
            onClick = selectDropdownValue,
            modifier = modifier,
            content = DropdownValueItemText(dropdownValue)
        )
    }
}
