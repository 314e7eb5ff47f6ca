package ca.qualalor.oncallhealthandroid.models.login

/**
 * Outcome of a sign-in attempt.
 */
sealed class LoginState {
    object LOGGED_IN : LoginState()
    object FAILED_TO_LOGIN : LoginState()
    object UNSUPPORTED_SECOND_FACTOR_TYPE : LoginState()
    class REQUIRES_SECOND_FACTOR(val type: TwoFactorAuthDetails) : LoginState()

    sealed class TwoFactorAuthDetails {
        /**
         * lastTwoDigits: the end of the phone number the code was sent to.
         */
        class SMS(val lastTwoDigits: String) : TwoFactorAuthDetails()
    }
}
