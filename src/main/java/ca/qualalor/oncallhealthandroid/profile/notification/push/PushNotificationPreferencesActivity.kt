/*
 * Shows the user's push notification preferences as a scrolling list. onCreate inflates the
 * view-binding layout, puts a Compose header with a back button into it, then asks the view model
 * to fetch preferences. When the fetch reports back, the spinner is hidden and the list gets an
 * adapter on success, or an error snackbar is shown on failure. The activity and the adapter share
 * the same view model.
 */
package ca.qualalor.oncallhealthandroid.profile.notification.push

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import ca.qualalor.oncallhealthandroid.R
import ca.qualalor.oncallhealthandroid.activities.OCActivity
import ca.qualalor.oncallhealthandroid.api.pushnotifications.NotificationService
import ca.qualalor.oncallhealthandroid.compose.components.Header
import ca.qualalor.oncallhealthandroid.compose.components.HeaderIconButton
import ca.qualalor.oncallhealthandroid.compose.ui.theme.WhitelabelTheme
import ca.qualalor.oncallhealthandroid.databinding.ActivityPushNotificationPreferencesBinding
import ca.qualalor.oncallhealthandroid.helpers.displaySnackbar
import org.koin.android.ext.android.inject

class PushNotificationPreferencesActivity : OCActivity() {
    lateinit var binding: ActivityPushNotificationPreferencesBinding

    private val notificationService: NotificationService by inject()

    /**
     * Built while the activity is constructed, before onCreate. Reading notificationService here
     * resolves its lazy Koin injection at that point, which works because that property is
     * declared above this one.
     */
    val viewModel =
        PushNotificationPreferencesViewModel(
            this,
            notificationService
        )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityPushNotificationPreferencesBinding.inflate(layoutInflater)
        setContentView(binding.root)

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

        // The layout manager is set before the adapter exists, so the list can lay out items as
        // soon as an adapter is attached.
        binding.notificationsList.layoutManager = LinearLayoutManager(this)

        // The spinner is hidden on both outcomes. The adapter is attached only on success, so
        // after a failed fetch the list stays empty.
        viewModel.fetchPreferences { success ->
            binding.loadingSpinner.visibility = View.GONE
            if (success)
                binding.notificationsList.adapter = PushNotificationPreferencesAdapter(this, viewModel)
            else {
                displaySnackbar(
                    getString(R.string.unexpected_error)
                )
            }
        }
    }
}
