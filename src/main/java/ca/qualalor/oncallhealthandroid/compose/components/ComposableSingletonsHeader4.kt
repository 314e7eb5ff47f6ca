package ca.qualalor.oncallhealthandroid.compose.components

import androidx.compose.runtime.Composable
import ca.qualalor.oncallhealthandroid.R

/**
 * Appointments header with a back button and four action buttons but no tabs or search. Every
 * button uses a fixed handler.
 */
internal object ComposableSingletonsHeader4 {
    @Composable
    operator fun invoke() {
        Header(
            "Appointments",
            HeaderIconButton(
                R.drawable.ic_chevron_left,
                ComposableSingletonsHeader4_1
            ),
            listOf(
                HeaderIconButton(R.drawable.ic_search, ComposableSingletonsHeader4_2),
                HeaderIconButton(R.drawable.ic_ellipsis_v, ComposableSingletonsHeader4_3),
                HeaderIconButton(R.drawable.ic_close, ComposableSingletonsHeader4_4),
                HeaderIconButton(R.drawable.ic_question_circle, ComposableSingletonsHeader4_5)
            )
        )
    }
}
