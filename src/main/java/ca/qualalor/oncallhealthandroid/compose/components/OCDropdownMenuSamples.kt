package ca.qualalor.oncallhealthandroid.compose.components

import androidx.compose.material.Surface
import androidx.compose.runtime.Composable

internal object OCDropdownMenuSamples {
    /**
     * No selectedOption, so the menu starts from its default selection.
     */
    val lambda_1: @Composable (() -> Unit) = { OCDropdownMenu(label = "Reason for cancellation", dropdownHint = "Select a reason", dropdownValues = listOf("I am no longer available at this time", "I no longer need this appointment", "I am not satisfied with my previous appointment", "Other")) }

    /**
     * Wrapped in Surface so the menu draws on a Material background and content colour.
     */
    val lambda_2: @Composable (() -> Unit) = { Surface(content = lambda_1) }

    /**
     * selectedOption repeats an entry of the options list verbatim; edit both together.
     */
    val lambda_3: @Composable (() -> Unit) = { OCDropdownMenu(label = "Reason for cancellation", dropdownHint = "Select a reason", dropdownValues = listOf("I am no longer available at this time", "I no longer need this appointment", "I am not satisfied with my previous appointment", "Other"), selectedDropdownValue = "I am not satisfied with my previous appointment") }

    val lambda_4: @Composable (() -> Unit) = { Surface(content = lambda_3) }
}
