/*
 * Callable that collapses a dropdown by setting its shared expanded state to false.
 */
package ca.qualalor.oncallhealthandroid.compose.components

import androidx.compose.runtime.MutableState

class CloseExposedDropdownMenuAction(
    private val expanded: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        expanded.value = false
    }
}
