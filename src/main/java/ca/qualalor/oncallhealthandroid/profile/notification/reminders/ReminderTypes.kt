package ca.qualalor.oncallhealthandroid.profile.notification.reminders

/**
 * Outcome of the last save, shown once in a snackbar.
 */
enum class SnackbarState {
    SUCCESS,
    ERROR,
}

/**
 * How appointment reminders are sent.
 */
enum class NotificationType {
    SMS,
    VOICE,
}

/**
 * Why the number typed in the add/edit dialog was refused.
 */
enum class AddEditPhoneNumberDialogError {
    Empty,
    Invalid,
    Duplicate,
}
