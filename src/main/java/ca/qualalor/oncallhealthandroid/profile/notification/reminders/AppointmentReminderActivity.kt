/*
 * Hosts the appointment reminder Compose screen and turns its exits into activity results. The
 * intent's onboarding flag decides whether back ends the activity with RESULT_CANCELED or
 * RESULT_OK, while a successful save always finishes with RESULT_OK.
 */
package ca.qualalor.oncallhealthandroid.profile.notification.reminders

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import ca.qualalor.oncallhealthandroid.compose.ui.theme.WhitelabelTheme

class AppointmentReminderActivity : ComponentActivity() {
    companion object {
        const val IS_ONBOARDING = "IS_ONBOARDING"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A missing extra reads as false, so back then finishes with RESULT_OK.
        val isOnboarding = intent.getBooleanExtra(IS_ONBOARDING, false)
        setContent {
            WhitelabelTheme {
                AppointmentRemindersScreen(
                    onBackClick = { if (isOnboarding) exitApp() else finishActivity() },
                    exitOnSuccess = this::finishActivity,
                    cameFromOnboarding = isOnboarding
                )
            }
        }
    }

    private fun exitApp() {
        setResult(RESULT_CANCELED)
        finish()
    }

    private fun finishActivity() {
        setResult(RESULT_OK)
        finish()
    }
}
