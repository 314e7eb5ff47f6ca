/*
 * Builds the expanded menu body. Each value, in list order, gets a full-size Surface holding a
 * DropdownMenuItemContent row that reports that value's list index. A row whose text equals
 * selectedDropdownValue gets the colorPrimaryLight background, and the others use the theme
 * surface color. Because matching is by string, duplicate values are all highlighted, and an empty
 * list yields an empty menu.
 */
package ca.qualalor.oncallhealthandroid.compose.components

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import ca.qualalor.oncallhealthandroid.helpers.colorPrimaryLight

/**
 * The given modifier is applied to each row's DropdownMenuItem, not to the Surface around it.
 */
internal fun ExposedDropdownMenuContent(
    dropdownValues: List<String>,
    selectedDropdownValue: String,
    onSelectDropdownValueIndex: (index: Int) -> Unit,
    expanded: MutableState<Boolean>,
    modifier: Modifier
): @Composable ColumnScope.() -> Unit = {
            dropdownValues.forEachIndexed { index, dropdownValue ->
                Surface(
                    modifier = Modifier.fillMaxSize(),
                    color = if (selectedDropdownValue == dropdownValue) Color(colorPrimaryLight) else MaterialTheme.colors.surface,
                    content = DropdownMenuItemContent(
                        onSelectDropdownValueIndex = onSelectDropdownValueIndex,
                        index = index,
                        expanded = expanded,
                        modifier = modifier,
                        dropdownValue = dropdownValue
                    )
                )
            }
}
