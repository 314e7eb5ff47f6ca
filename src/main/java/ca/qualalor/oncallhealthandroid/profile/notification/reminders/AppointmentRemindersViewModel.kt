/*
 * Keeps the appointment-reminders screen state in a StateFlow that moves from Loading to Loaded or
 * Error. It derives from that state whether Save is enabled and whether a number may be deleted.
 * fetchNotificationPreferences loads the record for the logged-in user's preferences id and stores
 * it as the saved copy. The screen then replaces the whole state through onUiStateChange as the
 * user edits. saveNotificationPreferences sends the Loaded preferences and, on success, makes them
 * the new saved copy.
 */
package ca.qualalor.oncallhealthandroid.profile.notification.reminders

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import ca.qualalor.oncallhealthandroid.api.UserProvider
import ca.qualalor.oncallhealthandroid.api.pushnotifications.NotificationService
import ca.qualalor.oncallhealthandroid.models.UserNotificationPreferences
import ca.qualalor.oncallhealthandroid.profile.notification.reminders.AppointmentRemindersUiState.Loaded
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

/**
 * Loads and saves the signed-in user's appointment-reminder preferences (the record whose id is
 * User.userNotificationPreferences) and keeps the edits made on screen until they are saved.
 */
class AppointmentRemindersViewModel(
    private val notificationService: NotificationService,
    private val userProvider: UserProvider,
) : ViewModel() {

    private val _uiState = MutableStateFlow<AppointmentRemindersUiState>(AppointmentRemindersUiState.Loading)
    val uiState: StateFlow<AppointmentRemindersUiState> = _uiState.asStateFlow()

    private val _isOnboarding = MutableStateFlow(false)
    val isOnboarding: StateFlow<Boolean> = _isOnboarding.asStateFlow()

    // The preferences as the server last had them.
    private val savedPreferences = MutableStateFlow<UserNotificationPreferences?>(null)

    /**
     * True when there are unsaved changes; during onboarding always true once loaded, so the step
     * can be finished without changes.
     */
    val isSaveEnabled: StateFlow<Boolean> =
        combine(_uiState, savedPreferences, _isOnboarding) { state, saved, onboarding ->
            state is Loaded && (onboarding || state.userNotificationPreferences != saved)
        }.stateIn(viewModelScope, SharingStarted.Eagerly, false)

    /**
     * The last number cannot be deleted while SMS or voice reminders are on.
     */
    val showDeleteButton: StateFlow<Boolean> =
        _uiState.map { state ->
            val preferences = (state as? Loaded)?.userNotificationPreferences
            // Example: with one number and SMS on, the button is hidden; with two numbers it shows
            // whatever the switches are; with no Loaded state it is hidden.
            preferences != null &&
                (preferences.phoneNumbers.size > 1 || (!preferences.useSms && !preferences.useVoice))
        }.stateIn(viewModelScope, SharingStarted.Eagerly, false)

    /**
     * Read fresh on each use, so it is null whenever no user is logged in at that moment.
     */
    private val userNotificationPreferencesId: Int?
        get() = userProvider.loggedInUser?.userNotificationPreferences

    fun setOnboarding(isOnboarding: Boolean) {
        _isOnboarding.value = isOnboarding
    }

    fun fetchNotificationPreferences() {
        // Without a preferences id the state goes straight to Error and no request is made.
        val id = userNotificationPreferencesId ?: run {
            _uiState.value = AppointmentRemindersUiState.Error
            return
        }
        // Set before the request, so a retry after Error shows the loading state again.
        _uiState.value = AppointmentRemindersUiState.Loading
        notificationService.getUserNotificationPreferences(id) { result ->
            result.onSuccess { preferences ->
                savedPreferences.value = preferences
                // Any edits made before the reply arrives are replaced by the server's copy, and
                // Save turns off outside onboarding.
                _uiState.value = Loaded(preferences)
            }
            result.onFailure {
                _uiState.value = AppointmentRemindersUiState.Error
            }
        }
    }

    fun onUiStateChange(uiState: AppointmentRemindersUiState) {
        _uiState.value = uiState
    }

    fun saveNotificationPreferences(completion: (Boolean) -> Unit) {
        val id = userNotificationPreferencesId
        val preferences = (_uiState.value as? Loaded)?.userNotificationPreferences
        if (id == null || preferences == null) {
            // Completion gets false at once when there is no id or the state is not Loaded, for
            // example while loading or after an error.
            completion(false)
            return
        }
        notificationService.updateUserNotificationPreferences(id, preferences) { result ->
            if (result.isSuccess) {
                // The saved copy becomes the exact object that was sent, so Save turns off unless
                // the state changed while the request was running.
                savedPreferences.value = preferences
            }
            completion(result.isSuccess)
        }
    }
}
