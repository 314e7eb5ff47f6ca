/*
 * Gives LoginActivity one-line factories that return each behaviour as a plain function type or
 * TextWatcher, so the activity never names the concrete classes. Each factory passes its arguments
 * straight into the constructor of one class, which must therefore implement the returned function
 * type, such as () -> Unit, (Boolean) -> Unit or (ActivityNotFoundException) -> Unit.
 */
package ca.qualalor.oncallhealthandroid.ui.login

import android.content.ActivityNotFoundException
import android.text.TextWatcher
import ca.qualalor.oncallhealthandroid.databinding.ActivityLoginBinding
import ca.qualalor.oncallhealthandroid.helpers.Deeplink
import ca.qualalor.oncallhealthandroid.models.login.LoginState

/**
 * The actions and watchers LoginActivity hands to its views and services, each one of the classes
 * of this package.
 */
internal fun ssoContinueAction(binding: ActivityLoginBinding, activity: LoginActivity): () -> Unit =
    SsoLoadingStarter(binding, activity)

internal fun emailTextWatcher(binding: ActivityLoginBinding): TextWatcher = EmailTextWatcher(binding)

internal fun passwordTextWatcher(binding: ActivityLoginBinding): TextWatcher = PasswordTextWatcher(binding)

internal fun passwordSecureLinkCallback(activity: LoginActivity): (Boolean) -> Unit = PasswordScreenCallback(activity)

internal fun openEmailErrorCallback(activity: LoginActivity): (ActivityNotFoundException) -> Unit =
    SecureLinkSentErrorCallback(activity)

internal fun resendSecureLinkCallback(activity: LoginActivity): (Boolean) -> Unit = SecureLinkSentTimerCallback(activity)

/**
 * The parameter order differs from the constructor's: state and activity swap places, and both
 * credentials are kept until the action runs.
 */
internal fun loginResultAction(state: LoginState, activity: LoginActivity, username: String, password: String): () -> Unit =
    LoginResultHandler(activity, state, username, password)

internal fun logoutCompleteAction(activity: LoginActivity, deeplink: Deeplink): () -> Unit =
    SecureLoginLinkStarter(activity, deeplink)

/**
 * Binds success into the completion so the result can be delivered later as a no-argument action.
 */
internal fun sendSecureLinkResultAction(completion: (Boolean) -> Unit, success: Boolean): () -> Unit =
    SendSecureLinkCompletion(completion, success)

internal fun loginSuccessHideAction(activity: LoginActivity): () -> Unit = ReturnResultAndFinish(activity)

internal fun loginErrorHideAction(activity: LoginActivity): () -> Unit = ShowUnexpectedErrorSnackbar(activity)

internal fun forgotPasswordSentAction(success: Boolean, activity: LoginActivity, email: String): () -> Unit =
    SendForgotPasswordEmailResult(activity, success, email)
