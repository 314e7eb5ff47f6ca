/*
 * Draws a full-width alert box: a light red rounded background with 16 dp inner padding, a 20 dp
 * dark red icon on the left and a column of dark red text beside it. The title is always shown.
 * The detail line is composed only when alertDetail is not null.
 */
package ca.qualalor.oncallhealthandroid.compose.components

import androidx.annotation.DrawableRes
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ca.qualalor.oncallhealthandroid.R

/**
 * Red alert banner: an icon beside a bold title and an optional detail line.
 */
@Composable
fun OCAlertBanner(
    alertTitle: String,
    modifier: Modifier = Modifier,
    alertDetail: String? = null,
    @DrawableRes iconRes: Int = R.drawable.ic_info_circle
) {
    // The caller's modifier comes first, so outer spacing applies before the fill, background and
    // padding. The background sits before the padding, so the red area covers the 16 dp inset. Top
    // alignment keeps the icon level with the first line when the title wraps.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .background(colorResource(R.color.lightRed), RoundedCornerShape(8.dp))
            .padding(16.dp),
        verticalAlignment = Alignment.Top
    ) {
        // The null contentDescription makes the icon decorative, so accessibility services read
        // only the text.
        Icon(
            painter = painterResource(iconRes),
            contentDescription = null,
            modifier = Modifier.size(20.dp),
            tint = colorResource(R.color.darkRed)
        )
        Column(modifier = Modifier.padding(start = 10.dp)) {
            Text(
                text = alertTitle,
                color = colorResource(R.color.darkRed),
                fontSize = 15.sp,
                fontWeight = FontWeight.SemiBold
            )
            // An empty string is not null, so it still adds a Text with 4 dp top padding.
            alertDetail?.let {
                Text(
                    text = it,
                    modifier = Modifier.padding(top = 4.dp),
                    color = colorResource(R.color.darkRed),
                    fontSize = 13.sp
                )
            }
        }
    }
}
