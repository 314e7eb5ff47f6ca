/*
 * Draws the appointment-reminders card and turns its taps into new UI states passed to
 * onUiStateChange, always as copies of the given Loaded state. Switch taps either update the SMS
 * or voice flag in the preferences or, when turning a kind on with no phone numbers, open the add
 * dialog and record which kind to turn on after it is confirmed. A number's more button requests
 * its bottom sheet, and the add button requests the dialog for a new number at the end of the
 * list.
 */
package ca.qualalor.oncallhealthandroid.profile.notification.reminders

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Card
import androidx.compose.material.Switch
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ca.qualalor.oncallhealthandroid.R
import ca.qualalor.oncallhealthandroid.profile.notification.reminders.AppointmentRemindersUiState.Loaded

/**
 * The reminders card: SMS and voice switches, the phone numbers with their actions, and an add
 * button while fewer than MAX_PHONE_NUMBERS are set. Turning a kind on while no number is set
 * first asks for a number, and turns the kind on once it is given.
 */
@Composable
fun appointmentRemindersItem(
    modifier: Modifier,
    useSms: Boolean,
    useVoice: Boolean,
    phoneNumbers: List<String>,
    onUiStateChange: (AppointmentRemindersUiState) -> Unit,
    loaded: Loaded,
) {
    // Switch positions and the number list come from the separate parameters, while flag changes
    // are copied from these preferences.
    val preferences = loaded.userNotificationPreferences

    fun onTypeChange(type: NotificationType, enabled: Boolean) {
        // Example: with no numbers, turning SMS on gives showAddEditDialogForPhoneNumberWithIndex
        // 0 and checkAfterDialogConfirm SMS, and the SMS flag itself stays off; turning a kind off
        // never opens the dialog.
        if (enabled && phoneNumbers.isEmpty()) {
            onUiStateChange(
                loaded.copy(
                    showAddEditDialogForPhoneNumberWithIndex = phoneNumbers.size,
                    checkAfterDialogConfirm = type,
                )
            )
        } else {
            // With at least one number, or when turning a kind off, only the matching flag
            // changes, and the rest of the preferences are kept.
            onUiStateChange(
                loaded.copy(
                    userNotificationPreferences = when (type) {
                        NotificationType.SMS -> preferences.copy(useSms = enabled)
                        NotificationType.VOICE -> preferences.copy(useVoice = enabled)
                    }
                )
            )
        }
    }

    Card(modifier = modifier.fillMaxWidth(), shape = androidx.compose.foundation.shape.RoundedCornerShape(12.dp)) {
        Column(modifier = Modifier.padding(16.dp)) {
            Text(
                text = stringResource(id = R.string.appointment_reminders_description),
                color = colorResource(id = R.color.text),
                fontSize = 15.sp,
            )
            SwitchRow(stringResource(id = R.string.reminder_sms), useSms, "SMS_SWITCH") { onTypeChange(NotificationType.SMS, it) }
            SwitchRow(stringResource(id = R.string.reminder_voice), useVoice, "VOICE_SWITCH") { onTypeChange(NotificationType.VOICE, it) }
            Text(
                text = stringResource(id = R.string.phone_numbers),
                modifier = Modifier.padding(top = 16.dp),
                color = colorResource(id = R.color.text),
                fontSize = 17.sp,
                fontWeight = FontWeight.SemiBold,
            )
            // Each row's index is used both for its test tag and as the index stored for the
            // bottom sheet.
            phoneNumbers.forEachIndexed { index, phoneNumber ->
                PhoneNumberRow(index, phoneNumber) {
                    onUiStateChange(loaded.copy(showBottomSheetForPhoneNumberWithIndex = index))
                }
            }
            // The new number's index is the current size, one past the last; with two numbers the
            // dialog is asked for index 2.
            if (phoneNumbers.size < MAX_PHONE_NUMBERS) {
                TextButton(
                    onClick = {
                        onUiStateChange(loaded.copy(showAddEditDialogForPhoneNumberWithIndex = phoneNumbers.size))
                    },
                    modifier = Modifier.testTag("ADD_PHONE_NUMBER"),
                ) {
                    Text(text = stringResource(id = R.string.add_phone_number))
                }
            }
        }
    }
}

/**
 * A label takes the remaining width, and a switch carrying the given test tag sits at the end.
 */
@Composable
private fun SwitchRow(title: String, checked: Boolean, tag: String, onCheckedChange: (Boolean) -> Unit) {
    Row(
        modifier = Modifier.fillMaxWidth().padding(top = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(text = title, modifier = Modifier.weight(1f), color = colorResource(id = R.color.text), fontSize = 17.sp)
        Switch(checked = checked, onCheckedChange = onCheckedChange, modifier = Modifier.testTag(tag))
    }
}
