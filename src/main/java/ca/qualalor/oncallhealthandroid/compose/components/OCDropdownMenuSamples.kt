/*
 * Holds ready-made composable lambdas that render OCDropdownMenu without and with a chosen value,
 * each also wrapped in a Material Surface so the same content draws on the theme's surface
 * background.
 */
package ca.qualalor.oncallhealthandroid.compose.components

import androidx.compose.material.Surface
import androidx.compose.runtime.Composable

internal object OCDropdownMenuSamples {
    val noSelection: @Composable (() -> Unit) = { OCDropdownMenu(label = "Reason for cancellation", dropdownHint = "Select a reason", dropdownValues = listOf("I am no longer available at this time", "I no longer need this appointment", "I am not satisfied with my previous appointment", "Other")) }

    val noSelectionOnSurface: @Composable (() -> Unit) = { Surface(content = noSelection) }

    /**
     * The selected value is exactly the third list entry, so the menu is shown with a chosen
     * option instead of the hint.
     */
    val withSelection: @Composable (() -> Unit) = { OCDropdownMenu(label = "Reason for cancellation", dropdownHint = "Select a reason", dropdownValues = listOf("I am no longer available at this time", "I no longer need this appointment", "I am not satisfied with my previous appointment", "Other"), selectedDropdownValue = "I am not satisfied with my previous appointment") }

    val withSelectionOnSurface: @Composable (() -> Unit) = { Surface(content = withSelection) }
}
