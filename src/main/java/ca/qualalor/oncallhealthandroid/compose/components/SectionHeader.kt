/*
 * Builds a section heading from resource ids: a 22 dp icon in the theme's primary colour, then the
 * title at 22 sp bold in the text colour, 8 dp to its right. Both are centred vertically in one
 * row. The icon has no content description, so accessibility services read only the title.
 */
package ca.qualalor.oncallhealthandroid.compose.components

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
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
 * Title of a screen section: an icon in the primary colour beside the bold title.
 */
@Composable
fun SectionHeader(@DrawableRes iconId: Int, @StringRes titleId: Int, modifier: Modifier = Modifier) {
    // The row is only as wide as its content unless the caller's modifier widens it.
    Row(modifier = modifier, verticalAlignment = Alignment.CenterVertically) {
        Icon(
            painter = painterResource(iconId),
            contentDescription = null,
            modifier = Modifier.size(22.dp),
            tint = MaterialTheme.colors.primary
        )
        Text(
            text = stringResource(titleId),
            modifier = Modifier.padding(start = 8.dp),
            color = colorResource(R.color.text),
            fontSize = 22.sp,
            fontWeight = FontWeight.Bold
        )
    }
}
