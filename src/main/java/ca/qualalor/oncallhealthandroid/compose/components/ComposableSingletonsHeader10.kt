package ca.qualalor.oncallhealthandroid.compose.components

import androidx.compose.runtime.Composable
import ca.qualalor.oncallhealthandroid.R

/**
 * Fixed Messages header: one help button, an initials avatar showing "LG", and two tabs with only
 * "Active" selected.
 */
internal object ComposableSingletonsHeader10 {
    @Composable
    operator fun invoke() {
        // Passes no back button, unlike the Appointments headers.
        Header(
            "Messages",
            iconButtons = listOf(
                HeaderIconButton(
                    R.drawable.ic_question_circle,
                    ComposableSingletonsHeader10_1
                )
            ),
            profilePicture = ProfilePictureData(
                "",
                "LG",
                ComposableSingletonsHeader10_2
            ),
            tabData = listOf(
                TabData(
                    "Active",
                    true,
                    onClick = ComposableSingletonsHeader10_3
                ),
                TabData(
                    "Archived",
                    false,
                    onClick = ComposableSingletonsHeader10_4
                )
            )
        )
    }
}
