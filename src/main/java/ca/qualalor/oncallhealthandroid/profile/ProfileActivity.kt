/*
 * Shows the signed-in user's profile in Compose and sends each tap to another screen or to
 * sign-out. Name, email, photo and the visibility flags come from ProfileViewModel getters, read
 * again on each composition. Payment validity is kept in saveable state and is refreshed only when
 * the payment screen returns. The notification tap picks a screen from the landing config and then
 * from the system's notification setting. Sign-out passes the profile id to the push-token update
 * and only logs out inside that call's callback.
 */
package ca.qualalor.oncallhealthandroid.profile

import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.compose.setContent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.ComponentActivity
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.core.app.NotificationManagerCompat
import ca.qualalor.oncallhealthandroid.api.OnCallRequest
import ca.qualalor.oncallhealthandroid.api.UserProvider
import ca.qualalor.oncallhealthandroid.api.pushnotifications.NotificationService
import ca.qualalor.oncallhealthandroid.compose.ui.theme.WhitelabelTheme
import ca.qualalor.oncallhealthandroid.environment.DevelopmentModelsActivity
import ca.qualalor.oncallhealthandroid.profile.notification.NotificationPreferencesActivity
import ca.qualalor.oncallhealthandroid.profile.notification.push.PushNotificationPreferencesActivity
import ca.qualalor.oncallhealthandroid.profile.notification.push.PushNotificationsDisabledActivity
import ca.qualalor.oncallhealthandroid.profile.password.ResetPasswordActivity
import ca.qualalor.oncallhealthandroid.profile.payment.PaymentActivity
import org.koin.android.ext.android.inject

class ProfileActivity : ComponentActivity() {
    private val viewModel: ProfileViewModel by inject()
    private val userProvider: UserProvider by inject()
    private val notificationService: NotificationService by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContent {
            WhitelabelTheme {
                // rememberSaveable keeps the flag across configuration changes and reads the view
                // model only for the first value, so later changes to the user are picked up only
                // through the payment launcher below.
                var isPaymentInformationValid by rememberSaveable {
                    mutableStateOf(viewModel.isPaymentInformationValid())
                }

                val paymentLauncher =
                    rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) {
                        // The result code is ignored, so any return from PaymentActivity,
                        // including a cancel, re-reads validity from the current user.
                        isPaymentInformationValid = viewModel.isPaymentInformationValid()
                    }

                val passwordLauncher =
                    rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) {

                    }

                // A missing user or missing fields become empty strings here. With no user, both
                // show flags are true because the role check in the view model falls back to
                // false.
                ProfileScreen(
                    name = viewModel.userName.orEmpty(),
                    email = viewModel.userEmail.orEmpty(),
                    photoUrl = viewModel.userPhotoUrl.orEmpty(),
                    onCloseIconClick = {
                        finish()
                    },
                    showPaymentInformation = viewModel.showPaymentInformation,
                    isPaymentInformationValid = isPaymentInformationValid,
                    onPaymentInformationClick = {
                        paymentLauncher.launch(
                            Intent(
                                applicationContext,
                                PaymentActivity::class.java
                            )
                        )
                    },
                    showNotificationPreferences = viewModel.showNotificationPreferences,
                    onNotificationPreferencesClick = ::goToNotificationPreferences,
                    onPasswordClick = {
                        passwordLauncher.launch(
                            Intent(
                                applicationContext,
                                ResetPasswordActivity::class.java
                            )
                        )
                    },
                    onSignOutClick = ::signOut,
                    showDevelopmentModels = false,
                    onDevelopmentModelsClick = {
                        startActivity(
                            Intent(
                                applicationContext,
                                DevelopmentModelsActivity::class.java
                            )
                        )
                    }
                )
            }
        }
    }

    /**
     * Example: if the landing config has the flag true, NotificationPreferencesActivity opens. If
     * the flag is false or null, the system setting decides between the push preferences screen
     * and the disabled screen.
     */
    internal fun goToNotificationPreferences() {
        applicationContext?.let { context ->
            val shouldShowDynamicNotificationsPreferences =
                userProvider.landingConfig?.shouldShowNotificationPreferences == true
            if (shouldShowDynamicNotificationsPreferences) {
                startActivity(
                    Intent(
                        context,
                        NotificationPreferencesActivity::class.java
                    )
                )
            } else {
                // NotificationManagerCompat reports whether the user has turned off notifications
                // for the whole app. The check runs on each tap, so a change made in system
                // settings takes effect the next time.
                val manager = NotificationManagerCompat.from(context)
                val areNotificationsEnabled = manager.areNotificationsEnabled()
                if (areNotificationsEnabled) {
                    startActivity(
                        Intent(
                            context,
                            PushNotificationPreferencesActivity::class.java
                        )
                    )
                } else {
                    startActivity(
                        Intent(
                            context,
                            PushNotificationsDisabledActivity::class.java
                        )
                    )
                }
            }
        }
    }

    /**
     * If there is no logged-in user, profile or profile id, this returns without doing anything,
     * and no logout happens.
     */
    internal fun signOut() {
        this@ProfileActivity.userProvider.loggedInUser?.profile?.id?.let { profile ->
            this@ProfileActivity.notificationService.updatePushNotificationToken(
                profile
            ) {
                // Logout sits inside the token-update callback, so it runs only when
                // NotificationService invokes that callback. The profile id is read before the
                // user is cleared.
                OnCallRequest.logout(applicationContext, userProvider)
            }
        }
    }
}
