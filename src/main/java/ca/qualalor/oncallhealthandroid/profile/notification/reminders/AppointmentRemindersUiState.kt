/*
 * Describes the reminder screen's three states: loading, error, or loaded preferences with
 * optional phone-number overlay, dialog and error fields.
 */
package ca.qualalor.oncallhealthandroid.profile.notification.reminders

import ca.qualalor.oncallhealthandroid.models.UserNotificationPreferences

sealed interface AppointmentRemindersUiState {

    object Loading : AppointmentRemindersUiState

    /**
     * Every field has a default, so Loaded() starts with default preferences and every index,
     * notification type and dialog error set to null.
     */
    data class Loaded(
        val userNotificationPreferences: UserNotificationPreferences = UserNotificationPreferences(),
        val showBottomSheetForPhoneNumberWithIndex: Int? = null,
        val showAddEditDialogForPhoneNumberWithIndex: Int? = null,
        val showDeleteDialogForPhoneNumberWithIndex: Int? = null,
        val checkAfterDialogConfirm: NotificationType? = null,
        val dialogError: AddEditPhoneNumberDialogError? = null
    ) : AppointmentRemindersUiState

    object Error : AppointmentRemindersUiState
}
