/*
 * Draws one home-screen section: a heading row and subtitle, then either a spinner, a horizontal
 * pager of cards or nothing, and a view-all button in every case. The caller passes only a card
 * count and a composable that draws the card at a given index. The pager asks that composable only
 * for indices below min(items, pageSize). The "n / count" line under the pager reads the pager's
 * current page, so it follows the user's swipes.
 */
package ca.qualalor.oncallhealthandroid.compose.components

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ca.qualalor.oncallhealthandroid.R

/**
 * Home screen section: icon and title, a subtitle, then the first [pageSize] of [items] cards in
 * a horizontal pager (each drawn by [content] for its index) with a "n / count" indicator, and a
 * "view all" button. A spinner replaces the cards while [isLoading].
 */
@Composable
fun DataCardCarousel(
    @DrawableRes tintDrawable: Int,
    @StringRes sectionTitle: Int,
    sectionSubtitle: String,
    @StringRes singularSubtitle: Int,
    @StringRes viewAllText: Int,
    modifier: Modifier = Modifier,
    isLoading: Boolean,
    pageSize: Int,
    items: Int,
    content: @Composable (index: Int, modifier: Modifier) -> Unit,
    onViewAll: () -> Unit
) {
    Column(modifier = modifier.fillMaxWidth()) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Icon(
                painter = painterResource(tintDrawable),
                contentDescription = null,
                modifier = Modifier.size(22.dp),
                tint = MaterialTheme.colors.primary
            )
            Text(
                text = stringResource(sectionTitle),
                modifier = Modifier.padding(start = 8.dp),
                color = colorResource(R.color.text),
                fontSize = 22.sp,
                fontWeight = FontWeight.Bold
            )
        }
        Text(
            text = sectionSubtitle,
            modifier = Modifier.padding(top = 12.dp),
            color = colorResource(R.color.text),
            fontSize = 17.sp
        )
        // Caps the number of pages: with items = 12 and pageSize = 5, count is 5. With items = 0
        // and not loading, neither the pager nor the indicator is drawn, leaving only the heading,
        // subtitle and button.
        val count = minOf(items, pageSize)
        // Loading is checked first, so the spinner shows even when items is already above zero.
        if (isLoading) {
            CircularProgressIndicator(
                modifier = Modifier
                    .padding(top = 24.dp)
                    .align(Alignment.CenterHorizontally),
                color = MaterialTheme.colors.primary
            )
        } else if (count > 0) {
            // The page count is passed as a lambda, so the pager reads the latest count when it
            // recomposes. The pager state keeps the current page across recompositions.
            val pagerState = rememberPagerState(pageCount = { count })
            // With two or more cards, the 24 dp end padding leaves room for the next card to show
            // at the edge. A single card gets no end padding and takes the full width.
            HorizontalPager(
                state = pagerState,
                modifier = Modifier.padding(top = 24.dp),
                contentPadding = PaddingValues(end = if (count > 1) 24.dp else 0.dp),
                pageSpacing = 8.dp,
                verticalAlignment = Alignment.Top
            ) { page ->
                content(page, Modifier.fillMaxWidth())
            }
            // The indicator is shown only when there are at least two pages.
            if (count > 1) {
                // currentPage is zero-based, hence the + 1: on the second of 5 cards it reads
                // "<singular text> 2 / 5".
                Text(
                    text = "${stringResource(singularSubtitle)} ${pagerState.currentPage + 1} / $count",
                    modifier = Modifier
                        .padding(top = 8.dp)
                        .align(Alignment.CenterHorizontally),
                    color = colorResource(R.color.minimum),
                    fontSize = 13.sp
                )
            }
        }
        // The button sits outside the loading and count branches, so it shows while loading and
        // when there are no cards.
        TextButton(onClick = onViewAll, modifier = Modifier.padding(top = 8.dp)) {
            Text(text = stringResource(viewAllText), fontSize = 17.sp, fontWeight = FontWeight.SemiBold)
        }
    }
}
