package ca.qualalor.oncallhealthandroid.compose.components

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import ca.qualalor.oncallhealthandroid.R

/**
 * Appointments header whose search field is driven by local state, so typing and closing really
 * work.
 */
internal object ComposableSingletonsHeader2 {
    @Composable
    operator fun invoke() {
        // Remembered so typed filter text survives recomposition; starts empty.
        var filterText by remember { mutableStateOf("") }
        // Starts true, so the filter field is open on first composition.
        var showFilter by remember { mutableStateOf(true) }
        // The callbacks are remembered so the same instances pass through every recomposition.
        // Only "Pending" passes a third TabData value, 3. The tab handlers do nothing, so
        // "Upcoming" stays selected.
        Header(
            "Appointments",
            HeaderIconButton(
                R.drawable.ic_chevron_left,
                ComposableSingletonsHeader2_1
            ),
            listOf(
                // The search button opens the filter field
                HeaderIconButton(R.drawable.ic_search, remember<() -> Unit> { { showFilter = true } }),
                HeaderIconButton(R.drawable.ic_ellipsis_v, ComposableSingletonsHeader2_3),
                HeaderIconButton(R.drawable.ic_close, ComposableSingletonsHeader2_4),
                HeaderIconButton(R.drawable.ic_question_circle, ComposableSingletonsHeader2_5)
            ),
            tabData = listOf(
                TabData(
                    "Upcoming",
                    true,
                    onClick = ComposableSingletonsHeader2_6
                ),
                TabData(
                    "Pending",
                    false,
                    3,
                    ComposableSingletonsHeader2_7
                ),
                TabData(
                    "Incomplete",
                    false,
                    onClick = ComposableSingletonsHeader2_8
                ),
                TabData(
                    "Past",
                    false,
                    onClick = ComposableSingletonsHeader2_9
                )
            ),
            filterText = filterText,
            onFilterTextChange = remember<(String) -> Unit> { { filterText = it } },
            showFilter = showFilter,
            onShowFilterChange = remember<(Boolean) -> Unit> { { showFilter = it } }
        )
    }
}
