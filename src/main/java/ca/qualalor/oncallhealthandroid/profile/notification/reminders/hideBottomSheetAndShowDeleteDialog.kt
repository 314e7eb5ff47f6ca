/*
 * Builds a click handler that hides the modal bottom sheet, then moves the sheet's phone-number
 * index into the delete dialog index, so deletion targets the number the sheet was opened for.
 */
package ca.qualalor.oncallhealthandroid.profile.notification.reminders

import androidx.compose.material.ModalBottomSheetState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Hide bottom sheet and set [AppointmentRemindersUiState.Loaded.showDeleteDialogForPhoneNumberWithIndex]
 * to the phone number index the bottom sheet was shown for
 */
internal fun hideBottomSheetAndShowDeleteDialog(
    scope: CoroutineScope,
    bottomSheetState: ModalBottomSheetState,
    uiState: AppointmentRemindersUiState,
    onUiStateChange: (AppointmentRemindersUiState) -> Unit
): () -> Unit = {
    scope.launch {
        bottomSheetState.hide()
        // Reset showBottomSheetForPhoneNumberWithIndex
        (uiState as? AppointmentRemindersUiState.Loaded)?.let {
            // Uses the uiState captured at build time; for example, a sheet index of 0 becomes a
            // delete index of 0 with the sheet index null.
            val loadedAndReset = uiState.copy(
                showBottomSheetForPhoneNumberWithIndex = null,
                showDeleteDialogForPhoneNumberWithIndex = it.showBottomSheetForPhoneNumberWithIndex,
            )
            // Sent only after hide() returns.
            onUiStateChange(loadedAndReset)
        }
    }
}
