/*
 * Hosts the notification preferences screen inside the app theme and turns the screen's three
 * callbacks into navigation. Closing finishes this activity, and each settings entry starts
 * another activity. The push-notification route checks the system notification setting each time
 * it is tapped, so the target screen always reflects the current state.
 */
package ca.qualalor.oncallhealthandroid.profile.notification

import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.core.app.NotificationManagerCompat
import ca.qualalor.oncallhealthandroid.compose.ui.theme.WhitelabelTheme
import ca.qualalor.oncallhealthandroid.profile.notification.push.PushNotificationPreferencesActivity
import ca.qualalor.oncallhealthandroid.profile.notification.push.PushNotificationsDisabledActivity
import ca.qualalor.oncallhealthandroid.profile.notification.reminders.AppointmentReminderActivity

class NotificationPreferencesActivity : ComponentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            WhitelabelTheme {
                // Callbacks are passed as function references, so the composable never builds
                // intents itself and stays usable in previews with its no-op defaults.
                NotificationPreferencesScreen(
                    onClose = { finish() },
                    onGoToAppointmentRemindersSettings = ::goToAppointmentRemindersScreen,
                    onGoToPushNotificationsSettings = ::goToPushNotificationsScreen
                )
            }
        }
    }

    private fun goToAppointmentRemindersScreen() {
        // The intent carries no extras, so the reminders screen gets nothing from this activity.
        startActivity(Intent(applicationContext, AppointmentReminderActivity::class.java))
    }

    // Falls back to an explanatory screen when the system has notifications turned off for the app.
    private fun goToPushNotificationsScreen() {
        // The check runs on every tap rather than once in onCreate. A user who re-enables
        // notifications in system settings and comes back is sent to the preferences screen on the
        // next tap.
        if (NotificationManagerCompat.from(applicationContext).areNotificationsEnabled()) {
            startActivity(
                Intent(applicationContext, PushNotificationPreferencesActivity::class.java)
            )
        } else {
            startActivity(
                Intent(applicationContext, PushNotificationsDisabledActivity::class.java)
            )
        }
    }
}
