/*
 * Builds a click handler that hides the modal bottom sheet, then hands the sheet's phone-number
 * index over to the add/edit dialog index so the dialog opens for the same number.
 */
package ca.qualalor.oncallhealthandroid.profile.notification.reminders

import androidx.compose.material.ModalBottomSheetState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Hide bottom sheet and set [AppointmentRemindersUiState.Loaded.showAddEditDialogForPhoneNumberWithIndex]
 * to the phone number index the bottom sheet was shown for
 */
internal fun hideBottomSheetAndShowAddEditDialog(
    scope: CoroutineScope,
    bottomSheetState: ModalBottomSheetState,
    uiState: AppointmentRemindersUiState,
    onUiStateChange: (AppointmentRemindersUiState) -> Unit
): () -> Unit = {
    scope.launch {
        bottomSheetState.hide()
        // Reset showBottomSheetForPhoneNumberWithIndex
        (uiState as? AppointmentRemindersUiState.Loaded)?.let {
            // The copy comes from the uiState captured when the handler was built; for example, a
            // sheet index of 2 yields an add/edit index of 2 and a sheet index of null.
            val loadedAndReset = uiState.copy(
                showBottomSheetForPhoneNumberWithIndex = null,
                showAddEditDialogForPhoneNumberWithIndex = it.showBottomSheetForPhoneNumberWithIndex,
            )
            // Nothing is sent if uiState was not Loaded.
            onUiStateChange(loadedAndReset)
        }
    }
}
