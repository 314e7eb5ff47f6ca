/*
 * Shows one phone number as text filling the row, followed by an icon button whose tap calls
 * onMoreClick. The icon is a shared composable singleton, so every row passes the same lambda
 * instance.
 */
package ca.qualalor.oncallhealthandroid.profile.notification.reminders

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ca.qualalor.oncallhealthandroid.R

/**
 * One reminder phone number with a "more" button that opens its actions.
 */
@Composable
fun PhoneNumberRow(
    index: Int,
    phoneNumber: String,
    onMoreClick: () -> Unit = {},
) {
    Row(
        modifier = Modifier.fillMaxWidth().padding(vertical = 4.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = phoneNumber,
            modifier = Modifier.weight(1f),
            color = colorResource(id = R.color.text),
            fontSize = 17.sp,
        )
        // The tag includes the index, for example PHONE_NUMBER_MORE_0 for the first row, so tests
        // can tap a given row's button; equal indexes would give equal tags.
        IconButton(
            onClick = onMoreClick,
            modifier = Modifier.testTag("PHONE_NUMBER_MORE_$index"),
            content = ComposableSingletonsAppointmentReminders.PhoneNumberRowKt.moreIcon,
        )
    }
}
