package ca.qualalor.oncallhealthandroid.models.login

/**
 * Kinds of second factor the server can ask for. The app handles SMS only.
 */
enum class TwoFactorAuthType {
    SMS,
    TOTP
}
