/*
 * Asks for confirmation before deleting a phone number, naming it by formatting the message string
 * resource with currentPhoneNumber. Delete, shown in the alert colour, calls onDeleteClick; Cancel
 * and dismissing the dialog both call onCancelClick.
 */
package ca.qualalor.oncallhealthandroid.profile.notification.reminders

import androidx.compose.material.AlertDialog
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import ca.qualalor.oncallhealthandroid.R

/**
 * Confirms deleting [currentPhoneNumber].
 */
@Composable
fun DeletePhoneNumberDialog(
    currentPhoneNumber: String,
    onDeleteClick: () -> Unit,
    onCancelClick: () -> Unit,
) {
    // Dismissing the dialog counts as cancelling, so a deletion happens only through the explicit
    // Delete tap.
    AlertDialog(
        onDismissRequest = onCancelClick,
        title = { Text(text = stringResource(id = R.string.delete_phone_number)) },
        text = { Text(text = stringResource(id = R.string.delete_phone_number_message, currentPhoneNumber)) },
        confirmButton = {
            TextButton(onClick = onDeleteClick) {
                Text(text = stringResource(id = R.string.delete), color = colorResource(id = R.color.alert))
            }
        },
        dismissButton = {
            TextButton(onClick = onCancelClick) { Text(text = stringResource(id = R.string.cancel)) }
        },
    )
}
