package ca.qualalor.oncallhealthandroid.compose.components

import androidx.compose.runtime.Composable

/**
 * Fixed sample name and title, with no resource lookup or state.
 */
val profileCardLambda2: @Composable () -> Unit = {
    ProfileCard(
        name = "Dr. John Doe",
        subtitle = "Family Physician"
    )
}
