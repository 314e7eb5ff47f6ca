package ca.qualalor.oncallhealthandroid.models.login

/**
 * Reply of a sign-in. secondFactor is null when the token is final; otherwise the user must
 * still confirm a code, and the token is only good for that.
 */
class LoginModel(
    val token: String,
    val secondFactor: SecondFactor? = null
) {
    class SecondFactor(
        val type: TwoFactorAuthType,
        val smsLastDigits: String? = null
    )
}
