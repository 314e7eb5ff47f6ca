/*
 * Click action for a menu row: it reports the row's index to the callback first, then collapses
 * the menu.
 */
package ca.qualalor.oncallhealthandroid.compose.components

import androidx.compose.runtime.MutableState

class SelectDropdownValueAction(
    private val onSelectDropdownValueIndex: (index: Int) -> Unit,
    private val index: Int,
    private val expanded: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        onSelectDropdownValueIndex(index)
        expanded.value = false
    }
}
