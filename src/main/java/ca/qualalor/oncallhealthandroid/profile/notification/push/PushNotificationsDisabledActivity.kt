/*
 * Shows a screen with a header and a button that opens this app's page in the system settings. The
 * header's back button finishes the activity. The settings button builds an application-details
 * settings intent aimed at this package and starts it.
 */
package ca.qualalor.oncallhealthandroid.profile.notification.push

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import ca.qualalor.oncallhealthandroid.R
import ca.qualalor.oncallhealthandroid.activities.OCActivity
import ca.qualalor.oncallhealthandroid.compose.components.Header
import ca.qualalor.oncallhealthandroid.compose.components.HeaderIconButton
import ca.qualalor.oncallhealthandroid.compose.ui.theme.WhitelabelTheme
import ca.qualalor.oncallhealthandroid.databinding.ActivityPushNotificationsDisabledBinding

class PushNotificationsDisabledActivity : OCActivity() {
    private lateinit var binding: ActivityPushNotificationsDisabledBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityPushNotificationsDisabledBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Back closes this screen and returns to whichever activity started it.
        binding.header.setContent {
            WhitelabelTheme {
                Header(
                    title = getString(R.string.push_notifications),
                    backButton = HeaderIconButton(
                        R.drawable.ic_chevron_left,
                        onClick = { finish() }
                    )
                )
            }
        }

        // Opens this app's system settings page so the user can re-enable notifications
        binding.settingsButton.setButtonOnClickListener {
            val appSettingsIntent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
            // The data URI has the form package:<packageName>. ACTION_APPLICATION_DETAILS_SETTINGS
            // reads this URI to choose which app's details page to show.
            appSettingsIntent.data = Uri.fromParts("package", packageName, null)
            startActivity(appSettingsIntent)
        }
    }
}
