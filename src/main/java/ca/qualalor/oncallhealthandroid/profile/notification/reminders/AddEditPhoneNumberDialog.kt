/*
 * Shows a dialog with one phone-number field, titled add when the starting number is empty and
 * edit otherwise. The typed text is kept in local saveable state. Save hands the trimmed text to
 * the caller, which decides whether to accept it. If the caller refuses it, it passes back an
 * error that marks the field and shows a matching message below it. Cancel and dismissing the
 * dialog both call onCancelClick.
 */
package ca.qualalor.oncallhealthandroid.profile.notification.reminders

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.AlertDialog
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import ca.qualalor.oncallhealthandroid.R

/**
 * Adds a phone number (empty [currentPhoneNumber]) or edits one; the caller checks the number and
 * passes back the reason it was refused.
 */
@Composable
fun AddEditPhoneNumberDialog(
    currentPhoneNumber: String,
    addEditPhoneNumberDialogError: AddEditPhoneNumberDialogError?,
    onSaveClick: (String) -> Unit,
    onCancelClick: () -> Unit,
) {
    // rememberSaveable keeps the typed text across configuration changes; the initial value is
    // used only when the state is first created, so a later change to currentPhoneNumber does not
    // reset the field.
    var phoneNumber by rememberSaveable { mutableStateOf(currentPhoneNumber) }
    AlertDialog(
        onDismissRequest = onCancelClick,
        title = {
            Text(
                text = stringResource(
                    id = if (currentPhoneNumber.isEmpty()) R.string.add_phone_number else R.string.edit_phone_number
                )
            )
        },
        text = {
            Column {
                // The test tag lets UI tests find the field; the phone keyboard type only picks
                // the keyboard and does not stop other characters from being typed.
                OutlinedTextField(
                    value = phoneNumber,
                    onValueChange = { phoneNumber = it },
                    modifier = Modifier.testTag("PHONE_NUMBER_FIELD"),
                    label = { Text(text = stringResource(id = R.string.phone_number)) },
                    singleLine = true,
                    isError = addEditPhoneNumberDialogError != null,
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Phone),
                )
                // The message stays until the caller passes a null error; typing in the field does
                // not clear it here.
                addEditPhoneNumberDialogError?.let { error ->
                    Text(
                        text = stringResource(
                            id = when (error) {
                                // The when covers every error value, so adding a value to
                                // AddEditPhoneNumberDialogError requires a matching message here.
                                AddEditPhoneNumberDialogError.Empty -> R.string.phone_number_empty
                                AddEditPhoneNumberDialogError.Invalid -> R.string.phone_number_invalid
                                AddEditPhoneNumberDialogError.Duplicate -> R.string.phone_number_duplicate
                            }
                        ),
                        modifier = Modifier.padding(top = 4.dp),
                        color = colorResource(id = R.color.alert),
                    )
                }
            }
        },
        confirmButton = {
            TextButton(onClick = { onSaveClick(phoneNumber.trim()) }) { Text(text = stringResource(id = R.string.save)) }
        },
        dismissButton = {
            TextButton(onClick = onCancelClick) { Text(text = stringResource(id = R.string.cancel)) }
        },
    )
}
