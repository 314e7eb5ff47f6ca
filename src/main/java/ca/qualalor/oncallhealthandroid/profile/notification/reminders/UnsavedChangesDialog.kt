/*
 * Asks whether to leave with unsaved changes: Leave calls onLeaveClick and Stay calls onStayClick.
 */
package ca.qualalor.oncallhealthandroid.profile.notification.reminders

import androidx.compose.material.AlertDialog
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import ca.qualalor.oncallhealthandroid.R

/**
 * Asks whether to leave the screen and lose the unsaved changes.
 */
@Composable
fun UnsavedChangesDialog(
    onLeaveClick: () -> Unit,
    onStayClick: () -> Unit,
) {
    // Dismissing the dialog, by tapping outside it or pressing back, is treated like Stay, so
    // changes are dropped only through the explicit Leave tap.
    AlertDialog(
        onDismissRequest = onStayClick,
        title = { Text(text = stringResource(id = R.string.unsaved_changes_title)) },
        text = { Text(text = stringResource(id = R.string.unsaved_changes_message)) },
        confirmButton = {
            TextButton(onClick = onLeaveClick) { Text(text = stringResource(id = R.string.leave)) }
        },
        dismissButton = {
            TextButton(onClick = onStayClick) { Text(text = stringResource(id = R.string.stay)) }
        },
    )
}
