/*
 * Maps a secure-login-link error to the strings an error screen shows, reading each one from the
 * Context's resources again on every property read. The title covers every error case, but the
 * subtitle and the secondary button title can be null, so callers must handle a missing subtitle
 * or second button. Only AlreadyLoggedIn changes the primary label, adds a secondary button and
 * puts the error's email into its subtitle.
 */
package ca.qualalor.oncallhealthandroid.ui.login.viewmodels

import android.content.Context
import ca.qualalor.oncallhealthandroid.R
import ca.qualalor.oncallhealthandroid.api.LoginAPI.SecureLoginLinkError

class LoginSecureLinkErrorViewModel(
    val context: Context,
    private val errorType: SecureLoginLinkError,
) {
    val title: String
        get() {
            // This when has no else branch, so adding a new error subtype stops it compiling until
            // that subtype gets a title.
            return when(errorType) {
                is SecureLoginLinkError.Expired -> context.getString(R.string.secure_link_expired_title)
                is SecureLoginLinkError.AlreadyLoggedIn -> context.getString(R.string.secure_link_already_logged_in_title)
                is SecureLoginLinkError.AlreadyUsed -> context.getString(R.string.secure_link_already_used_title)
                is SecureLoginLinkError.UserDoesNotExist -> context.getString(R.string.secure_link_user_does_not_exist_title)
                is SecureLoginLinkError.LinkDoesNotExist -> context.getString(R.string.secure_link_does_not_exist_title)
            }
        }

    val subtitle: String?
        get() {
            // The AlreadyLoggedIn template gets errorType.email through String.format.
            // UserDoesNotExist and LinkDoesNotExist fall to else and return null.
            return when(errorType) {
                is SecureLoginLinkError.Expired -> context.getString(R.string.secure_link_expired_subtitle)
                is SecureLoginLinkError.AlreadyLoggedIn -> String.format(
                    context.getString(R.string.secure_link_already_logged_in_subtitle),
                    errorType.email
                )
                is SecureLoginLinkError.AlreadyUsed -> context.getString(R.string.secure_link_already_used_subtitle)
                else -> null
            }
        }

    val primaryButtonTitle: String
        get() {
            // Any error except AlreadyLoggedIn sends the user to email sign-in, so it gets that
            // label.
            return if(errorType is SecureLoginLinkError.AlreadyLoggedIn)
                context.getString(R.string.proceed_with_secure_link)
            else
                context.getString(R.string.email_sign_in)
        }

    val secondaryButtonTitle: String?
        get() {
            return if(errorType is SecureLoginLinkError.AlreadyLoggedIn)
                context.getString(R.string.stay_signed_in)
            else
                null
        }
}
