/*
 * Renders one full-width, tappable settings row: a semibold title over a dimmer, smaller
 * description, padded inside, with a divider underneath.
 */
package ca.qualalor.oncallhealthandroid.profile.notification

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ca.qualalor.oncallhealthandroid.R

/**
 * One tappable entry of the notification preferences: a title over a description.
 */
@Composable
fun NotificationPreferencesSettingsEntry(
    modifier: Modifier,
    title: String,
    description: String,
    onClick: () -> Unit,
) {
    // The caller's modifier comes first and the click is on the outer column, so a tap anywhere on
    // the row, padding and divider included, calls onClick.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .clickable(onClick = onClick),
    ) {
        Column(modifier = Modifier.padding(horizontal = 16.dp, vertical = 12.dp)) {
            Text(text = title, color = colorResource(id = R.color.text), fontSize = 17.sp, fontWeight = FontWeight.SemiBold)
            Text(
                text = description,
                modifier = Modifier.padding(top = 4.dp),
                color = colorResource(id = R.color.minimum),
                fontSize = 15.sp,
            )
        }
        // The divider sits outside the padded column, so it spans the full row width and separates
        // consecutive entries.
        Divider()
    }
}
