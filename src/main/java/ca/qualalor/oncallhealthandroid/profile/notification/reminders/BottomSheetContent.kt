/*
 * Lists full-width text buttons for one phone number: edit, then delete in the alert colour when
 * showDeleteButton is true, then cancel. It only forwards taps; the caller decides which number
 * they apply to and what happens next.
 */
package ca.qualalor.oncallhealthandroid.profile.notification.reminders

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import ca.qualalor.oncallhealthandroid.R

/**
 * Actions for one phone number: edit, delete (when allowed) and cancel.
 */
@Composable
fun BottomSheetContent(
    showDeleteButton: Boolean,
    onEditClick: () -> Unit,
    onDeleteClick: () -> Unit,
    onCancelClick: () -> Unit,
) {
    Column(modifier = Modifier.fillMaxWidth().padding(vertical = 8.dp)) {
        TextButton(onClick = onEditClick, modifier = Modifier.fillMaxWidth()) {
            Text(text = stringResource(id = R.string.edit_phone_number))
        }
        // The delete button is left out rather than disabled, so when deleting is not allowed the
        // sheet shows just two buttons.
        if (showDeleteButton) {
            TextButton(onClick = onDeleteClick, modifier = Modifier.fillMaxWidth()) {
                Text(text = stringResource(id = R.string.delete_phone_number), color = colorResource(id = R.color.alert))
            }
        }
        TextButton(onClick = onCancelClick, modifier = Modifier.fillMaxWidth()) {
            Text(text = stringResource(id = R.string.cancel))
        }
    }
}
