/*
 * Builds sample header configurations for previews from fixed titles, icons, tabs and no-op click
 * handlers. HeaderSamples holds them as composable lambda values so they can be passed straight
 * into Surface content or invoked from other lambdas. The objects below expose more samples
 * through an invoke operator, so each can be called like a function. FilterHeaderSample and
 * searchableHeader keep their own remembered state and pass it to Header through callbacks, while
 * the Surface wrappers only place an existing sample on the theme's surface colour.
 */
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
object HeaderSamples {
    /**
     * Has a RowScope receiver, so it can only be invoked inside a Row-like scope. With maxLines 1
     * and Ellipsis overflow, a title wider than the row is cut to one line that ends in an
     * ellipsis instead of wrapping.
     */
    internal val pendingBookingsTitle: @Composable RowScope.() -> Unit = {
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
     * Wraps PreviewHeader in a value of the same lambda type as the other samples, so it can be
     * passed as Surface content by reference.
     */
    internal val previewHeader: @Composable () -> Unit = {
        PreviewHeader()
    }
    internal val previewHeaderWithTabs: @Composable () -> Unit = {
        PreviewHeaderWithTabs()
    }
    /**
     * Uses a back button, four right-hand icons and four tabs, with only the first tab selected
     * and a badge count of 3 on the second. Every click handler is an empty lambda, so tapping
     * changes nothing.
     */
    internal val appointmentsHeader: @Composable () -> Unit = {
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
     * HeaderSamples.appointmentsHeader is read when this lambda runs during composition, not when
     * the object is initialised. The declaration order inside HeaderSamples therefore does not
     * matter here.
     */
    internal val appointmentsHeaderOnSurface: @Composable () -> Unit = {
        Surface(content = HeaderSamples.appointmentsHeader)
    }
    /**
     * Pairs a title far longer than the header row with a single icon, to show how Header lays out
     * an overflowing title.
     */
    internal val longTitleHeader: @Composable () -> Unit = {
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
    internal val longTitleHeaderOnSurface: @Composable () -> Unit = {
        Surface(content = HeaderSamples.longTitleHeader)
    }
    internal val previewHeaderInSearchMode: @Composable () -> Unit = {
        PreviewHeaderInSearchMode()
    }
    /**
     * Both state values are held with remember, so they survive recomposition of the caller but
     * start again from an empty query and an inactive search when this lambda leaves and re-enters
     * the composition. isSearchActive starts false, and only Header's onShowFilterChange callback
     * can change it, because the search icon's own onClick is empty.
     */
    internal val searchableHeader: @Composable () -> Unit = {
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
    /**
     * Only invokes searchableHeader, so its remembered state belongs to whichever composition
     * calls this wrapper.
     */
    internal val searchableHeaderContent: @Composable () -> Unit = {
        searchableHeader()
    }
    /**
     * Header with a back button and two right buttons but no tabs, for comparison with the
     * tabbed header.
     */
    internal val searchResultsHeader: @Composable () -> Unit = {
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

/**
 * Passes most Header and TabData arguments by position, so their meaning depends on the parameter
 * order of those declarations. Reordering those parameters would silently change this sample.
 */
internal object FilterHeaderSample {
    /**
     * The invoke operator lets callers write FilterHeaderSample() as if the object were a
     * composable function.
     */
    @Composable
    operator fun invoke() {
        // The filter text is hoisted here. Header receives it as filterText and reports edits
        // through onFilterTextChange, so what the field shows comes from this state.
        var filterText by remember { mutableStateOf("") }
        // Starts true, so the filter field is requested on the very first composition, unlike
        // searchableHeader, which starts inactive.
        var showFilter by remember { mutableStateOf(true) }
        // Each state-writing lambda is wrapped in remember, so the same instance is passed on
        // every recomposition instead of a new closure. The search icon and onShowFilterChange
        // both write showFilter, so either can reopen the filter.
        Header(
            "Appointments",
            HeaderIconButton(
                R.drawable.ic_chevron_left,
                FilterHeaderBackClick
            ),
            listOf(
                // The search button opens the filter field
                HeaderIconButton(R.drawable.ic_search, remember<() -> Unit> { { showFilter = true } }),
                HeaderIconButton(R.drawable.ic_ellipsis_v, FilterHeaderMoreClick),
                HeaderIconButton(R.drawable.ic_close, FilterHeaderCloseClick),
                HeaderIconButton(R.drawable.ic_question_circle, FilterHeaderHelpClick)
            ),
            tabData = listOf(
                TabData(
                    "Upcoming",
                    true,
                    onClick = FilterHeaderUpcomingTabClick
                ),
                TabData(
                    "Pending",
                    false,
                    3,
                    FilterHeaderPendingTabClick
                ),
                TabData(
                    "Incomplete",
                    false,
                    onClick = FilterHeaderIncompleteTabClick
                ),
                TabData(
                    "Past",
                    false,
                    onClick = FilterHeaderPastTabClick
                )
            ),
            filterText = filterText,
            onFilterTextChange = remember<(String) -> Unit> { { filterText = it } },
            showFilter = showFilter,
            onShowFilterChange = remember<(Boolean) -> Unit> { { showFilter = it } }
        )
    }
}

/**
 * Keeps the same back button and four icons as the appointments samples but has no tabs or filter
 * state. This allows a side-by-side comparison of the bare header.
 */
internal object PlainHeaderSample {
    @Composable
    operator fun invoke() {
        // The click handlers are referenced by name rather than written inline. Changing what a
        // tap does therefore means editing those values, not this call.
        Header(
            "Appointments",
            HeaderIconButton(
                R.drawable.ic_chevron_left,
                PlainHeaderBackClick
            ),
            listOf(
                HeaderIconButton(R.drawable.ic_search, PlainHeaderSearchClick),
                HeaderIconButton(R.drawable.ic_ellipsis_v, PlainHeaderMoreClick),
                HeaderIconButton(R.drawable.ic_close, PlainHeaderCloseClick),
                HeaderIconButton(R.drawable.ic_question_circle, PlainHeaderHelpClick)
            )
        )
    }
}

/**
 * Has no back button. It combines a single help icon, a profile picture and two tabs, with the
 * first tab selected.
 */
internal object MessagesHeaderSample {
    @Composable
    operator fun invoke() {
        // Header is given only the arguments it needs here, by name, so it falls back to its own
        // defaults for everything else.
        Header(
            "Messages",
            iconButtons = listOf(
                HeaderIconButton(
                    R.drawable.ic_question_circle,
                    MessagesHeaderHelpClick
                )
            ),
            profilePicture = ProfilePictureData(
                "",
                "LG",
                MessagesHeaderProfilePictureClick
            ),
            tabData = listOf(
                TabData(
                    "Active",
                    true,
                    onClick = MessagesHeaderActiveTabClick
                ),
                TabData(
                    "Archived",
                    false,
                    onClick = MessagesHeaderArchivedTabClick
                )
            )
        )
    }
}

/**
 * Puts previewHeader inside a Surface so it takes the theme's surface colour.
 */
internal object PreviewHeaderOnSurface {
    /**
     * Invoking this object composes HeaderSamples.previewHeader as Surface content. The header
     * then sits on the surface colour rather than whatever lies behind it.
     */
    @Composable
    operator fun invoke() {
        Surface(
            content = HeaderSamples.previewHeader
        )
    }
}

/**
 * Puts searchableHeaderContent inside a Surface so it takes the theme's surface colour.
 */
internal object SearchableHeaderOnSurface {
    /**
     * Each composition of this wrapper gets its own remembered search state, because
     * searchableHeaderContent calls searchableHeader inside this Surface.
     */
    @Composable
    operator fun invoke() {
        Surface(
            content = HeaderSamples.searchableHeaderContent
        )
    }
}

/**
 * Puts previewHeaderInSearchMode inside a Surface so it takes the theme's surface colour.
 */
internal object PreviewHeaderInSearchModeOnSurface {
    /**
     * Shows the search-mode preview on the theme's surface colour, so it can be compared with the
     * non-search variants wrapped the same way.
     */
    @Composable
    operator fun invoke() {
        Surface(
            content = HeaderSamples.previewHeaderInSearchMode
        )
    }
}
