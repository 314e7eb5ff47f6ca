/*
 * Turns a LoginState into the login activity's next step. A successful login sets RESULT_OK, or
 * result code 14 with an appointment ID when the pending deeplink is a secure login link that
 * carries one, and then finishes. A failure shows an error snackbar. An SMS second factor opens
 * TwoFactorAuthActivity with the credentials, and an unsupported second factor opens
 * UpdateAppActivity. The handler is a no-argument function object, so it can be stored and run
 * later as a plain callback.
 */
package ca.qualalor.oncallhealthandroid.ui.login

import android.app.Activity
import android.content.Intent

import ca.qualalor.oncallhealthandroid.R
import ca.qualalor.oncallhealthandroid.activities.UpdateAppActivity
import ca.qualalor.oncallhealthandroid.helpers.Deeplink
import ca.qualalor.oncallhealthandroid.helpers.DeeplinkHelper
import ca.qualalor.oncallhealthandroid.helpers.displaySnackbar
import ca.qualalor.oncallhealthandroid.helpers.SnackbarType
import ca.qualalor.oncallhealthandroid.models.login.LoginState

class LoginResultHandler(
    private val activity: LoginActivity,
    private val state: LoginState,
    private val username: String,
    private val password: String
) : () -> Unit {

    override fun invoke() {
        when (state) {
            is LoginState.LOGGED_IN -> {
                // OK is set first and stands unless the branch below replaces it. That happens
                // only for a SecureLoginLink that has an appointment ID.
                activity.setResult(Activity.RESULT_OK)
                DeeplinkHelper.getPendingDeeplink()?.let { deeplink ->
                    when (deeplink) {
                        is Deeplink.SecureLoginLink -> {
                            deeplink.appointmentId?.let {
                                val returnData = Intent().apply {
                                    putExtra("CANCEL_APPOINTMENT_ID", it)
                                }
                                // Overrides the earlier OK, so the caller reads code 14 and the
                                // CANCEL_APPOINTMENT_ID extra instead.
                                activity.setResult(14, returnData)
                            }
                        }
                        else -> {
                            // nothing to do for other deeplink types
                        }
                    }
                }
                activity.finish()
            }
            is LoginState.FAILED_TO_LOGIN -> {
                activity.displaySnackbar(
                    activity.getString(R.string.incorrect_username_password),
                    SnackbarType.ERROR
                )
            }
            is LoginState.REQUIRES_SECOND_FACTOR -> {
                // Only the SMS type opens a screen, and any other type does nothing.
                when (state.type) {
                    is LoginState.TwoFactorAuthDetails.SMS -> {
                        val intent = Intent(activity, TwoFactorAuthActivity::class.java).apply {
                            putExtra(TwoFactorAuthActivity.USERNAME, username)
                            putExtra(TwoFactorAuthActivity.PASSWORD, password)
                            putExtra(
                                TwoFactorAuthActivity.LAST_TWO_DIGITS,
                                state.type.lastTwoDigits
                            )
                        }
                        // The username and password travel as extras in this intent. Request code
                        // 26 marks this launch when its result returns to the activity.
                        activity.startActivityForResult(intent, 26)
                    }
                    else -> {}
                }
            }
            is LoginState.UNSUPPORTED_SECOND_FACTOR_TYPE -> {
                val intent = Intent(activity, UpdateAppActivity::class.java)
                activity.startActivity(intent)
            }
            else -> {}
        }
    }
}
