/*
 * Builds a click handler that, when run, hides the modal bottom sheet in a coroutine and then
 * reports a copy of the loaded state with the sheet's phone-number index cleared.
 */
package ca.qualalor.oncallhealthandroid.profile.notification.reminders

import androidx.compose.material.ModalBottomSheetState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Hide bottom sheet and clear [AppointmentRemindersUiState.Loaded.showBottomSheetForPhoneNumberWithIndex]
 */
internal fun hideBottomSheetAndClearUiState(
    scope: CoroutineScope,
    bottomSheetState: ModalBottomSheetState,
    uiState: AppointmentRemindersUiState,
    onUiStateChange: (AppointmentRemindersUiState) -> Unit
): () -> Unit = {
    scope.launch {
        // hide() suspends, so the state change below is only sent after the sheet has finished
        // hiding.
        bottomSheetState.hide()
        // Reset showBottomSheetForPhoneNumberWithIndex
        (uiState as? AppointmentRemindersUiState.Loaded)?.let {
            val loadedAndReset = uiState.copy(
                showBottomSheetForPhoneNumberWithIndex = null,
            )
            // Non-Loaded states send no update at all.
            onUiStateChange(loadedAndReset)
        }
    }
}
