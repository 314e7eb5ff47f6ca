/*
 * Draws a scaffold with a top bar holding a close button, and below it a column of two settings
 * entries. It keeps no state of its own. Every action goes out through the three lambda
 * parameters, which default to no-ops so previews can call the screen with no arguments. Test tags
 * on the root, the close button and each entry let UI tests find them.
 */
package ca.qualalor.oncallhealthandroid.profile.notification

import android.content.res.Configuration.UI_MODE_NIGHT_YES
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import ca.qualalor.oncallhealthandroid.R
import ca.qualalor.oncallhealthandroid.compose.ui.theme.WhitelabelTheme

/**
 * Each callback defaults to an empty lambda, so a tap does nothing when a caller leaves it out.
 * NotificationPreferencesActivity supplies all three.
 */
@Composable
fun NotificationPreferencesScreen(
    onClose: () -> Unit = {},
    onGoToAppointmentRemindersSettings: () -> Unit = {},
    onGoToPushNotificationsSettings: () -> Unit = {}
) {
    Scaffold(
        topBar = {
            AppBarWithButton(
                titleResId = R.string.notification_preferences_title,
                toolbarNavigationButton = {
                    IconButton(
                        modifier = Modifier
                            .testTag("CLOSE")
                            .padding(8.dp),
                        onClick = onClose
                    ) {
                        // The content description comes from a string resource, so screen readers
                        // announce the close action for an icon-only button.
                        Icon(
                            painter = painterResource(id = R.drawable.ic_clear_24),
                            contentDescription = stringResource(
                                id = R.string.general_accessibility_close_navigation_button
                            )
                        )
                    }
                }
            )
        }
    ) {
        // Applying the scaffold's inner padding here keeps the entries from drawing under the top
        // bar. Filling the size with top arrangement groups both entries at the top.
        Column(
            modifier = Modifier
                .testTag("ROOT")
                .fillMaxSize()
                .padding(it),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Leaves a 16dp gap between the top bar and the first entry.
            Spacer(modifier = Modifier.height(16.dp))
            // Order within the column sets the on-screen order, so push notifications appear above
            // appointment reminders.
            NotificationPreferencesSettingsEntry(
                modifier = Modifier.testTag("PUSH_NOTIFICATIONS"),
                title = stringResource(id = R.string.notification_settings_option_push_notifications_title),
                description = stringResource(id = R.string.notification_settings_option_push_notifications_description),
                onClick = onGoToPushNotificationsSettings
            )
            // The tag must stay distinct from "PUSH_NOTIFICATIONS" so tests can tell the two
            // entries apart.
            NotificationPreferencesSettingsEntry(
                modifier = Modifier.testTag("APPOINTMENT_REMINDERS"),
                title = stringResource(id = R.string.notification_settings_option_appointment_reminders_title),
                description = stringResource(id = R.string.notification_settings_option_appointment_reminders_description),
                onClick = onGoToAppointmentRemindersSettings
            )
        }
    }
}

/**
 * The two Preview annotations render the same screen twice, once in night mode and once in the
 * default mode.
 */
@Preview(name = "NotificationPreferences- NightMode", uiMode = UI_MODE_NIGHT_YES)
@Preview(name = "NotificationPreferences")
@Composable
private fun NotificationPreferencesScreenPreview() {
    WhitelabelTheme {
        // Surface gives the preview a background and content colour from the theme in effect.
        Surface {
            // Called with no arguments, this relies on the no-op defaults for every callback.
            NotificationPreferencesScreen()
        }
    }
}
