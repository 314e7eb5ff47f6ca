/*
 * Wraps the Material badge in the app's alert background and white content colours, showing a bold
 * count only when it is positive; the previews cover a single digit, three digits and zero.
 */
package ca.qualalor.oncallhealthandroid.compose.components

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.sp

import ca.qualalor.oncallhealthandroid.R
import ca.qualalor.oncallhealthandroid.compose.ui.theme.PreviewTheme

@Composable
fun Badge(modifier: Modifier = Modifier, badgeCount: Int = 0) {
    androidx.compose.material.Badge(
        modifier,
        backgroundColor = colorResource(id = R.color.alert),
        contentColor = colorResource(id = R.color.white),
    ) {
        // A count of zero or less shows an empty badge
        if (badgeCount > 0) {
            // The explicit white colour repeats the badge's content colour, so the number stays
            // white even if an ancestor sets a different content colour.
            Text(
                text = badgeCount.toString(),
                color = colorResource(R.color.white),
                fontSize = 12.sp,
                fontWeight = FontWeight.Bold,
            )
        }
    }
}

@Preview
@Composable
fun PreviewBadge() {
    PreviewTheme {
        Badge(badgeCount = 1)
    }
}

@Preview
@Composable
fun PreviewBadgeLong() {
    PreviewTheme {
        // The full count is drawn with toString, never capped or shortened.
        Badge(badgeCount = 999)
    }
}

@Preview
@Composable
fun PreviewBadgeEmpty() {
    PreviewTheme {
        // Draws the badge with no text.
        Badge(badgeCount = 0)
    }
}
