/*
 * Renders a text label above a dropdown field and an anchored menu that lists every value. The
 * public composable passes its inputs straight down to a private box. That box owns the only
 * state, a saveable expanded flag, and shares it with both the field and the menu. A selection is
 * reported upward only as an index into dropdownValues, so the caller must keep the chosen string
 * and pass it back as selectedDropdownValue. While the menu is open, the field's bottom corners go
 * square so that it joins the menu's border, whose own corners are rounded only at the bottom.
 */
package ca.qualalor.oncallhealthandroid.compose.components

import androidx.compose.foundation.border
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ExposedDropdownMenuBox
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.PopupProperties
import androidx.constraintlayout.compose.ConstraintLayout

import ca.qualalor.oncallhealthandroid.compose.ui.theme.OCTextStyles
import ca.qualalor.oncallhealthandroid.compose.ui.theme.PreviewTheme

/**
 * Displays a labelled dropdown menu built on a Material exposed dropdown field.
 */
@Composable
fun OCDropdownMenu(
    modifier: Modifier = Modifier,
    label: String,
    dropdownHint: String,
    dropdownValues: List<String>,
    selectedDropdownValue: String = "",
    onSelectDropdownValueIndex: (Int) -> Unit = {},
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = label,
            modifier = Modifier.fillMaxWidth(),
            color = colorResource(
                ca.qualalor.oncallhealthandroid.R.color.text,
            ),
            style = OCTextStyles.label,
        )
        // The field fills the column width, and every dropdown argument is forwarded unchanged.
        OCExposedDropdownMenuBox(
            modifier = Modifier.fillMaxWidth(),
            dropdownHint = dropdownHint,
            dropdownValues = dropdownValues,
            selectedDropdownValue = selectedDropdownValue,
            onSelectDropdownValueIndex = onSelectDropdownValueIndex,
        )
    }
}

/**
 * Displays the dropdown field with menu anchored to it.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
private fun OCExposedDropdownMenuBox(
    modifier: Modifier = Modifier,
    dropdownHint: String,
    dropdownValues: List<String>,
    selectedDropdownValue: String = "",
    onSelectDropdownValueIndex: (Int) -> Unit = {},
) {
    // rememberSaveable keeps the open or closed flag across recomposition and saved-state
    // restoration, such as a configuration change.
    var expanded by rememberSaveable { mutableStateOf(false) }
    // onExpandedChange ignores the value it receives and flips the flag, so each tap on the field
    // toggles the menu.
    ExposedDropdownMenuBox(
        expanded = expanded,
        onExpandedChange = {
            expanded = !expanded
        },
        modifier = modifier.padding(top = 12.dp),
    ) {
        // Gets the caller's modifier without the 12dp top padding, which is applied only to the
        // enclosing box.
        DropdownOutlinedTextField(
            modifier = modifier,
            expanded = expanded,
            dropdownHint = dropdownHint,
            selectedDropdownValue = selectedDropdownValue,
        )

        // exposedDropdownSize sizes the menu to the field. The menu closes on a back press, on a
        // tap outside it, or when an item is chosen.
        DropdownMenu(
            expanded = expanded,
            onDismissRequest = {
                expanded = false
            },
            modifier = Modifier
                .exposedDropdownSize()
                .border(
                    BorderStroke(1.dp, colorResource(ca.qualalor.oncallhealthandroid.R.color.stroke)),
                    shape = RoundedCornerShape(topStart = 0.dp, topEnd = 0.dp, bottomEnd = 4.dp, bottomStart = 4.dp),
                ),
            properties =
                PopupProperties(
                    focusable = true,
                    dismissOnBackPress = true,
                    dismissOnClickOutside = true,
                ),
        ) {
            // The reported index is the item's position in the list, so for Option 1 to Option 3,
            // tapping Option 2 calls onSelectDropdownValueIndex(1) and then closes the menu. An
            // empty list gives an empty menu.
            dropdownValues.forEachIndexed { index, value ->
                DropdownMenuItem(
                    onClick = {
                        onSelectDropdownValueIndex(index)
                        expanded = false
                    },
                    modifier = modifier,
                ) {
                    // Bold is chosen by string equality, so if the list holds duplicates, every
                    // copy of the selected string is bold.
                    Text(
                        text = value,
                        fontWeight = if (value == selectedDropdownValue) FontWeight.Bold else FontWeight.Normal,
                    )
                }
            }
        }
    }
}

/**
 * Styles the outlined field used as the dropdown trigger.
 */
@Composable
private fun DropdownOutlinedTextField(
    modifier: Modifier = Modifier,
    expanded: Boolean,
    dropdownHint: String,
    selectedDropdownValue: String = "",
) {
    // When expanded is true, the bottom corners become 0dp while the top corners stay at 4dp,
    // leaving a flat edge where the menu attaches.
    Surface(
        modifier = modifier,
        shape =
            RoundedCornerShape(
                topStart = 4.dp,
                topEnd = 4.dp,
                bottomEnd = if (expanded) 0.dp else 4.dp,
                bottomStart = if (expanded) 0.dp else 4.dp,
            ),
        border = BorderStroke(1.dp, colorResource(ca.qualalor.oncallhealthandroid.R.color.stroke)),
    ) {
        ConstraintLayout {
            // The single reference pins the text to the start and centres it vertically. An empty
            // selectedDropdownValue makes the text fall back to the hint.
            val valueText = createRef()
            // Shows the selected value, or the hint while nothing is selected
            Text(
                text = selectedDropdownValue.ifEmpty { dropdownHint },
                modifier = Modifier
                    .padding(12.dp)
                    .constrainAs(valueText) {
                        start.linkTo(parent.start)
                        top.linkTo(parent.top)
                        bottom.linkTo(parent.bottom)
                    },
            )
        }
    }
}

/**
 * With nothing selected, the field shows "Select an option" and no menu item is bold.
 */
@Composable
fun OCDropdownMenuPreview() {
    PreviewTheme {
        OCDropdownMenu(
            label = "Label",
            dropdownHint = "Select an option",
            dropdownValues = listOf("Option 1", "Option 2", "Option 3"),
        )
    }
}

/**
 * "Option 1" appears in the field and is bold in the menu, because it equals the selected value.
 */
@Composable
fun OCDropdownMenuSelectedValuePreview() {
    PreviewTheme {
        OCDropdownMenu(
            label = "Label",
            dropdownHint = "Select an option",
            dropdownValues = listOf("Option 1", "Option 2", "Option 3"),
            selectedDropdownValue = "Option 1",
        )
    }
}
