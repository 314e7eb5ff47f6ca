package ca.qualalor.oncallhealthandroid.compose.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.sp
import ca.qualalor.oncallhealthandroid.R

// Composable lambdas shared by the header previews.
object ComposableSingletonsHeaderKt {
    /**
     * The RowScope receiver means this can only be invoked inside a Row. maxLines = 1 with
     * Ellipsis cuts a long title short with "…" instead of wrapping it onto a second line.
     */
    internal val lambda_1: @Composable RowScope.() -> Unit = {
        Text(
            color = MaterialTheme.colors.primary,
            text = "Pending Bookings",
            fontSize = 20.sp,
            fontWeight = FontWeight.Bold,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis
        )
    }
    /**
     * Delegates to the showcase so this holder adds no layout of its own.
     */
    internal val lambda_2: @Composable () -> Unit = {
        PreviewHeader()
    }
    internal val lambda_3: @Composable () -> Unit = {
        PreviewHeaderWithTabs()
    }
    /**
     * Full header sample: a back button, four right buttons and four tabs. Exactly one tab is
     * selected, and only "Pending" sets badgeCount (3), so the badge shows on that tab alone.
     */
    internal val lambda_4: @Composable () -> Unit = {
        Header(
            title = "Appointments",
            backButton = HeaderIconButton(
                drawableResId = R.drawable.ic_chevron_left,
                onClick = {}
            ),
            iconButtons = listOf(
                HeaderIconButton(
                    drawableResId = R.drawable.ic_search,
                    onClick = {}
                ),
                HeaderIconButton(
                    drawableResId = R.drawable.ic_ellipsis_v,
                    onClick = {}
                ),
                HeaderIconButton(
                    drawableResId = R.drawable.ic_close,
                    onClick = {}
                ),
                HeaderIconButton(
                    drawableResId = R.drawable.ic_question_circle,
                    onClick = {}
                )
            ),
            tabData = listOf(
                TabData(
                    title = "Upcoming",
                    isSelected = true,
                    onClick = {}
                ),
                TabData(
                    title = "Pending",
                    isSelected = false,
                    badgeCount = 3,
                    onClick = {}
                ),
                TabData(
                    title = "Incomplete",
                    isSelected = false,
                    onClick = {}
                ),
                TabData(
                    title = "Past",
                    isSelected = false,
                    onClick = {}
                )
            )
        )
    }
    /**
     * Surface gives the header a themed background and content color; without it the preview
     * renders on a bare canvas.
     */
    internal val lambda_5: @Composable () -> Unit = {
        Surface(content = ComposableSingletonsHeaderKt.lambda_4)
    }
    /**
     * The headerText is deliberately longer than one line so the sample shows title truncation
     * next to a single right button.
     */
    internal val lambda_6: @Composable () -> Unit = {
        Header(
            title = "This is an example of a really long overflow name to demonstrate the over flow",
            iconButtons = listOf(
                HeaderIconButton(
                    drawableResId = R.drawable.ic_ellipsis_v,
                    onClick = {}
                )
            )
        )
    }
    internal val lambda_7: @Composable () -> Unit = {
        Surface(content = ComposableSingletonsHeaderKt.lambda_6)
    }
    internal val lambda_8: @Composable () -> Unit = {
        PreviewHeaderInSearchMode()
    }
    /**
     * remember keeps the query and the active flag across recompositions. Plain vars would reset
     * to "" and false on every redraw.
     */
    internal val lambda_9: @Composable () -> Unit = {
        var searchQuery by remember { mutableStateOf("") }
        var isSearchActive by remember { mutableStateOf(false) }
        Header(
            title = "Appointments",
            backButton = HeaderIconButton(
                drawableResId = R.drawable.ic_chevron_left,
                onClick = {}
            ),
            iconButtons = listOf(
                HeaderIconButton(
                    drawableResId = R.drawable.ic_search,
                    onClick = {}
                ),
                HeaderIconButton(
                    drawableResId = R.drawable.ic_ellipsis_v,
                    onClick = {}
                ),
                HeaderIconButton(
                    drawableResId = R.drawable.ic_close,
                    onClick = {}
                ),
                HeaderIconButton(
                    drawableResId = R.drawable.ic_question_circle,
                    onClick = {}
                )
            ),
            tabData = listOf(
                TabData(
                    title = "Upcoming",
                    isSelected = true,
                    onClick = {}
                ),
                TabData(
                    title = "Pending",
                    isSelected = false,
                    badgeCount = 3,
                    onClick = {}
                ),
                TabData(
                    title = "Incomplete",
                    isSelected = false,
                    onClick = {}
                ),
                TabData(
                    title = "Past",
                    isSelected = false,
                    onClick = {}
                )
            ),
            onFilterTextChange = { searchQuery = it },
            placeholder = "Search appointments by location, doctor, or appointment #",
            showFilter = isSearchActive,
            onShowFilterChange = { isSearchActive = it }
        )
    }
    internal val lambda_10: @Composable () -> Unit = {
        lambda_9()
    }
    /**
     * Header with a back button and two right buttons but no tabs, for comparison with the
     * tabbed header.
     */
    internal val lambda_11: @Composable () -> Unit = {
        Header(
            title = "Search Results",
            backButton = HeaderIconButton(
                drawableResId = R.drawable.ic_chevron_left,
                onClick = {}
            ),
            iconButtons = listOf(
                HeaderIconButton(
                    drawableResId = R.drawable.ic_search,
                    onClick = {}
                ),
                HeaderIconButton(
                    drawableResId = R.drawable.ic_ellipsis_v,
                    onClick = {}
                )
            )
        )
    }
}
