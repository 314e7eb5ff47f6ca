/*
 * Renders a full-width tappable card with a semibold title, an optional count badge, an optional
 * muted subtitle that can be followed by a caller-supplied composable, and an optional tinted icon
 * pinned to the right edge. Each optional part is hidden by its zero or empty default, and taps go
 * to onClick. The previews below render different combinations of these parts inside PreviewTheme.
 */
package ca.qualalor.oncallhealthandroid.compose.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ca.qualalor.oncallhealthandroid.R
import ca.qualalor.oncallhealthandroid.compose.ui.theme.PreviewTheme

/**
 * Defaults mean "not shown": a badgeCount of 0 hides the badge, an empty subtitle hides the
 * subtitle row, and an endIcon of 0 omits the end icon.
 */
@Composable
fun NavigationCard(
    title: String,
    modifier: Modifier = Modifier,
    badgeCount: Int = 0,
    subtitle: String = "",
    subtitleIcon: @Composable (() -> Unit)? = null,
    endIcon: Int = 0,
    onClick: () -> Unit = {},
) {

    // The caller's modifier comes first and fillMaxWidth is appended to it, so the card always
    // stretches to the width its parent allows.
    Card(
        onClick = onClick,
        modifier = modifier.fillMaxWidth(),
        shape = RoundedCornerShape(12.dp),
        border = BorderStroke(1.dp, colorResource(id = R.color.stroke)),
        elevation = 8.dp,
    ) {
        // The Box lets the end icon be layered over the text column and aligned to its right edge,
        // independently of the column's layout.
        Box(
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 21.dp)
        ) {
            // The 36dp end padding keeps titles and subtitles clear of the 20dp end icon drawn at
            // the Box's right edge. It is applied even when no icon is shown.
            Column(
                modifier = Modifier.padding(end = 36.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Text(
                        text = title,
                        color = colorResource(id = R.color.text),
                        fontSize = 17.sp,
                        fontWeight = FontWeight.SemiBold
                    )

                    // Only positive counts show a badge, so zero and negative values render
                    // nothing.
                    if (badgeCount > 0) {
                        Badge(badgeCount = badgeCount, modifier = Modifier.padding(start = 8.dp))
                    }
                }

                // subtitleIcon is drawn only inside this row, so an icon passed with an empty
                // subtitle never appears.
                if (subtitle.isNotEmpty()) {
                    Row(
                        modifier = Modifier.padding(top = 4.dp),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Text(
                            text = subtitle,
                            color = colorResource(id = R.color.minimum),
                            fontSize = 13.sp,
                        )
                        if (subtitleIcon != null) {
                            // A Spacer with 4dp start padding leaves a 4dp gap between the
                            // subtitle text and the icon.
                            Spacer(modifier = Modifier.padding(start = 4.dp))
                            subtitleIcon.invoke()
                        }
                    }
                }
            }
            // Android never assigns resource id 0, so 0 serves as the "no icon" value.
            if (endIcon != 0){
                    // contentDescription is null, so accessibility services treat the icon as
                    // decorative. The icon is tinted with the theme's primary color.
                    Icon(
                        painter = painterResource(id = endIcon),
                        contentDescription = null,
                        modifier = Modifier
                            .size(20.dp)
                            .align(Alignment.CenterEnd),
                        tint = MaterialTheme.colors.primary
                    )
            }
        }
    }
}

/**
 * Shows the badge next to the title, with no subtitle or end icon.
 */
@Composable
@Preview
fun PreviewNavigationCardWithBadge() {
    PreviewTheme {
        NavigationCard(
            title = "Appointments",
            badgeCount = 2,
        )
    }
}

@Composable
@Preview
fun PreviewNavigationWithSubtitle() {
    PreviewTheme {
        // The subtitle appears without a trailing icon.
        NavigationCard(
            title = "Surgery",
            subtitle = "last week"
        )
    }
}

@Composable
@Preview
fun PreviewNavigationWithSubtitleIcon() {
    PreviewTheme {
        // The 18dp image follows the subtitle after the 4dp gap.
        NavigationCard(
            title = "Surgery",
            subtitle = "Subtitle",
            subtitleIcon = {
                Image(
                    painter = painterResource(id = R.drawable.ic_two_week_alert),
                    contentDescription = null,
                    modifier = Modifier.size(18.dp),
                )
            }
        )
    }
}

@Composable
@Preview
fun PreviewNavigationWithEverything() {
    PreviewTheme {
        // Combines the badge, subtitle and subtitle icon. endIcon stays 0, so no end icon is
        // drawn.
        NavigationCard(
            title = "Appointments",
            badgeCount = 2,
            subtitle = "Subtitle",
            subtitleIcon = {
                Image(
                    painter = painterResource(id = R.drawable.ic_two_week_alert),
                    contentDescription = null,
                    modifier = Modifier.size(18.dp),
                )
            }
        )
    }
}
