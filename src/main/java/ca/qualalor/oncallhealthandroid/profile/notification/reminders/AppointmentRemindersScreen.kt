/*
 * Builds the appointment reminders screen, where the user edits notification preferences (SMS and
 * voice flags plus a list of phone numbers) held by a view model. AppointmentRemindersScreen reads
 * the view model's flows, starts the fetch once, and sends each save result either to an exit
 * callback or to a snackbar. Everything below it is stateless and reports each edit by passing a
 * whole new AppointmentRemindersUiState to onUiStateChange.
 * AppointmentRemindersScreenWithBottomSheet wraps the scaffold in a modal sheet whose visibility
 * follows the sheet index in the Loaded state, and the sheet's actions turn that index into an
 * add/edit or delete dialog index that AppointmentRemindersContent acts on.
 */
package ca.qualalor.oncallhealthandroid.profile.notification.reminders

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Icon
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.Scaffold
import androidx.compose.material.Snackbar
import androidx.compose.material.SnackbarDefaults
import androidx.compose.material.SnackbarHost
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.Text
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.PreviewLightDark
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ca.qualalor.oncallhealthandroid.R
import ca.qualalor.oncallhealthandroid.compose.components.BottomBar
import ca.qualalor.oncallhealthandroid.compose.components.FullScreenLoadingIndicator
import ca.qualalor.oncallhealthandroid.compose.components.HeaderIconButton
import ca.qualalor.oncallhealthandroid.compose.components.Header
import ca.qualalor.oncallhealthandroid.compose.ui.theme.OCColors
import ca.qualalor.oncallhealthandroid.compose.ui.theme.PreviewTheme
import ca.qualalor.oncallhealthandroid.helpers.hasPhoneNumberOutsideOfIndex
import ca.qualalor.oncallhealthandroid.helpers.isValidPhoneNumber
import ca.qualalor.oncallhealthandroid.models.UserNotificationPreferences
import ca.qualalor.oncallhealthandroid.profile.notification.reminders.AppointmentRemindersUiState.Loaded
import kotlinx.coroutines.launch
import org.koin.androidx.compose.koinViewModel

/**
 * Internal, so code elsewhere in the module can read it; in this file it only sizes the
 * max-numbers preview list to ten entries.
 */
internal const val MAX_PHONE_NUMBERS = 10

/**
 * Entry point wired to the view model; the pending snackbar is the one piece of state this
 * function keeps itself, held in rememberSaveable so a save result still shows after a
 * configuration change.
 */
@Composable
fun AppointmentRemindersScreen(
    onBackClick: () -> Unit = {},
    exitOnSuccess: () -> Unit = {},
    cameFromOnboarding: Boolean = false,
    viewModel: AppointmentRemindersViewModel = koinViewModel(),
) {
    // Each collected flow triggers recomposition of this screen when the view model emits, and the
    // values are passed down as plain parameters.
    val uiState by viewModel.uiState.collectAsState()
    val isOnboarding by viewModel.isOnboarding.collectAsState()
    val isSaveEnabled by viewModel.isSaveEnabled.collectAsState()
    val showDeleteButton by viewModel.showDeleteButton.collectAsState()
    val snackbarState = rememberSaveable { mutableStateOf<SnackbarState?>(null) }

    // System back goes straight to onBackClick; the unsaved-changes dialog is reached only from
    // the header arrow.
    BackHandler { onBackClick() }
    // Keyed on Unit, so it runs once when the screen enters composition, not on recomposition; the
    // onboarding flag is set before the fetch starts.
    LaunchedEffect(Unit) {
        viewModel.setOnboarding(cameFromOnboarding)
        viewModel.fetchNotificationPreferences()
    }

    AppointmentRemindersScreenWithBottomSheet(
        onBackClick = onBackClick,
        isOnboarding = isOnboarding,
        uiState = uiState,
        onUiStateChange = viewModel::onUiStateChange,
        isSaveEnabled = isSaveEnabled,
        showDeleteButton = showDeleteButton,
        onSaveNotificationPreferences = {
            viewModel.saveNotificationPreferences { success ->
                if (success && isOnboarding) {
                    // isOnboarding is a delegated state, so it is read when the save result
                    // arrives, not when the lambda was built; a successful onboarding save leaves
                    // without a snackbar, while a failed one still shows the error.
                    exitOnSuccess()
                } else {
                    // Any result not handled above ends here: success outside onboarding shows
                    // SUCCESS, and every failure shows ERROR.
                    snackbarState.value = if (success) SnackbarState.SUCCESS else SnackbarState.ERROR
                }
            }
        },
        snackbarState = snackbarState.value,
        resetSnackbarMessage = { snackbarState.value = null },
    )
}

/**
 * Every parameter is hoisted and given a default, so previews and tests can drive the sheet and
 * scaffold without a view model.
 */
@Composable
fun AppointmentRemindersScreenWithBottomSheet(
    onBackClick: () -> Unit = {},
    isOnboarding: Boolean = false,
    uiState: AppointmentRemindersUiState = AppointmentRemindersUiState.Loading,
    onUiStateChange: (AppointmentRemindersUiState) -> Unit = {},
    isSaveEnabled: Boolean = false,
    showDeleteButton: Boolean = false,
    onSaveNotificationPreferences: () -> Unit = {},
    snackbarState: SnackbarState? = null,
    resetSnackbarMessage: () -> Unit = {},
) {
    // A change to Hidden also clears the sheet's phone index, so swipe-down and scrim taps close it
    // in the UI state too; other changes (the end of the opening animation) keep it. A state made
    // for an older uiState (a hide ending after Edit or Delete set their dialog index) leaves the
    // UI state alone. Returning true always allows the change.
    val latestUiState by rememberUpdatedState(uiState)
    // skipHalfExpanded makes show() go straight to the fully expanded sheet.
    val bottomSheetState = rememberModalBottomSheetState(
        initialValue = ModalBottomSheetValue.Hidden,
        confirmValueChange = {
            if (it == ModalBottomSheetValue.Hidden && uiState is Loaded && uiState === latestUiState) onUiStateChange(uiState.copy(showBottomSheetForPhoneNumberWithIndex = null))
            true
        },
        skipHalfExpanded = true,
    )
    // hide() is a suspend call, so the sheet actions launch it in this scope and update the UI
    // state right away without waiting for the animation.
    val scope = rememberCoroutineScope()

    val showBottomSheetForPhoneNumberWithIndex =
        (uiState as? Loaded)?.showBottomSheetForPhoneNumberWithIndex
    // The effect exists only while an index is set and is keyed on that index. For example,
    // setting index 2 runs show(); clearing it removes the effect; setting 2 again re-enters
    // composition and shows the sheet again.
    if (showBottomSheetForPhoneNumberWithIndex != null) {
        LaunchedEffect(showBottomSheetForPhoneNumberWithIndex) {
            bottomSheetState.show()
        }
    }

    ModalBottomSheetLayout(
        sheetContent = {
            BottomSheetContent(
                showDeleteButton,
                {
                    // First sheet action: hides the sheet and moves its index into the add/edit
                    // dialog index in one state update, so the dialog opens for the same number.
                    scope.launch { bottomSheetState.hide() }
                    if (uiState is Loaded) {
                        onUiStateChange(
                            uiState.copy(
                                showBottomSheetForPhoneNumberWithIndex = null,
                                showAddEditDialogForPhoneNumberWithIndex = uiState.showBottomSheetForPhoneNumberWithIndex,
                            ),
                        )
                    }
                },
                {
                    // Second sheet action: the same hand-off as the first, but into the delete
                    // dialog index.
                    scope.launch { bottomSheetState.hide() }
                    if (uiState is Loaded) {
                        onUiStateChange(
                            uiState.copy(
                                showBottomSheetForPhoneNumberWithIndex = null,
                                showDeleteDialogForPhoneNumberWithIndex = uiState.showBottomSheetForPhoneNumberWithIndex,
                            ),
                        )
                    }
                },
                {
                    // Third sheet action only hides the sheet and clears its index, opening no
                    // dialog.
                    scope.launch { bottomSheetState.hide() }
                    if (uiState is Loaded) {
                        onUiStateChange(uiState.copy(showBottomSheetForPhoneNumberWithIndex = null))
                    }
                },
            )
        },
        sheetState = bottomSheetState,
    ) {
        // The scaffold gets every argument except showDeleteButton, which only the sheet content
        // uses.
        AppointmentRemindersScaffold(
            onBackClick = onBackClick,
            isOnboarding = isOnboarding,
            uiState = uiState,
            onUiStateChange = onUiStateChange,
            isSaveEnabled = isSaveEnabled,
            onSaveNotificationPreferences = onSaveNotificationPreferences,
            snackbarState = snackbarState,
            resetSnackbarMessage = resetSnackbarMessage,
        )
    }
}

/**
 * Shows the header, the save bar, the snackbar and the body for the Loading, Error or Loaded
 * state; its only own state is the snackbar host and the unsaved-changes flag.
 */
@Composable
internal fun AppointmentRemindersScaffold(
    onBackClick: () -> Unit = {},
    isOnboarding: Boolean = false,
    uiState: AppointmentRemindersUiState = AppointmentRemindersUiState.Loading,
    onUiStateChange: (AppointmentRemindersUiState) -> Unit = {},
    isSaveEnabled: Boolean = false,
    onSaveNotificationPreferences: () -> Unit = {},
    snackbarState: SnackbarState? = null,
    resetSnackbarMessage: () -> Unit = {},
) {
    val snackbarHostState = remember { SnackbarHostState() }
    if (snackbarState != null) {
        // The text is resolved during composition because stringResource is composable and cannot
        // be called inside the effect; ERROR joins two strings with a space.
        val message = when (snackbarState) {
            SnackbarState.SUCCESS -> stringResource(id = R.string.notification_preferences_saved)
            SnackbarState.ERROR -> "${stringResource(id = R.string.failed_save_notification)} " + stringResource(id = R.string.please_try_again)
        }
        // showSnackbar suspends until the snackbar is dismissed or times out, and only then resets
        // the state to null, so the next save result starts a new effect even if it has the same
        // value.
        LaunchedEffect(snackbarState) {
            snackbarHostState.showSnackbar(message)
            resetSnackbarMessage()
        }
    }

    // Asks for confirmation before leaving with unsaved changes.
    val showUnsavedChangesDialog = rememberSaveable { mutableStateOf(value = false) }
    // The flag is held in rememberSaveable, so the dialog survives a configuration change; Leave
    // clears it before calling onBackClick, and Stay just clears it.
    if (showUnsavedChangesDialog.value) {
        UnsavedChangesDialog(
            onLeaveClick = {
                showUnsavedChangesDialog.value = false
                onBackClick()
            },
            onStayClick = {
                showUnsavedChangesDialog.value = false
            },
        )
    }

    Scaffold(
        topBar = {
            Header(
                title = stringResource(id = R.string.appointment_reminders),
                backButton = if (isOnboarding) {
                    // During onboarding the header has no back arrow.
                    null
                } else {
                    HeaderIconButton(
                        R.drawable.ic_chevron_left,
                        {
                            // An enabled Save button is treated as the sign of unsaved changes, so
                            // the arrow asks before leaving only in that case.
                            if (isSaveEnabled) {
                                showUnsavedChangesDialog.value = true
                            } else {
                                onBackClick()
                            }
                        },
                    )
                },
            )
        },
        bottomBar = {
            // Cannot save notification preferences while loading or error.
            if (uiState is Loaded) {
                BottomBar(
                    text = stringResource(id = R.string.save_change_plural),
                    isEnabled = isSaveEnabled,
                    onClick = onSaveNotificationPreferences,
                    content = {
                        if (isOnboarding) {
                            // Extra label shown in the bottom bar only during onboarding.
                            Text(
                                text = stringResource(id = R.string.appointment_reminders),
                                color = colorResource(id = R.color.text),
                            )
                        }
                    },
                )
            }
        },
        snackbarHost = {
            SnackbarHost(
                hostState = snackbarHostState,
                snackbar = { snackbarData ->
                    Snackbar(
                        snackbarData = snackbarData,
                        backgroundColor = if (snackbarState == SnackbarState.ERROR) {
                            // The color follows snackbarState while the snackbar is visible;
                            // because the reset to null happens only after showSnackbar returns,
                            // the error color lasts until the snackbar closes.
                            colorResource(id = R.color.alert)
                        } else {
                            SnackbarDefaults.backgroundColor
                        },
                    )
                },
            )
        },
        backgroundColor = OCColors.neutralBackground,
    ) { paddingValues ->
        if (uiState == AppointmentRemindersUiState.Loading) {
            // Loading and Error are compared with ==, and Loaded is matched by type; any other
            // state draws an empty body.
            FullScreenLoadingIndicator()
        } else if (uiState == AppointmentRemindersUiState.Error) {
            // Centered failure message with an alert icon; this state offers no retry control.
            Column(
                modifier = Modifier
                    .padding(horizontal = 16.dp)
                    .fillMaxSize(),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Icon(
                    painterResource(R.drawable.ic_exclamation_circle),
                    contentDescription = null,
                    Modifier.size(24.dp),
                    tint = colorResource(R.color.alert),
                )
                Text(
                    text = "${stringResource(id = R.string.failed_load_notification)} ${stringResource(id = R.string.please_try_again)}",
                    modifier = Modifier.padding(top = 12.dp),
                    color = colorResource(id = R.color.text),
                    fontSize = 17.sp,
                )
            }
        } else if (uiState is Loaded) {
            // The scaffold's padding keeps the content clear of the header and bottom bar, and the
            // 16dp padding is added inside it.
            AppointmentRemindersContent(
                modifier = Modifier
                    .padding(paddingValues)
                    .padding(16.dp),
                loaded = uiState,
                onUiStateChange = onUiStateChange,
            )
        }
    }
}

/**
 * Shows the add/edit and delete dialogs whose indices are set in the Loaded state, validates their
 * input and builds the resulting state before drawing the card.
 */
@Composable
private fun AppointmentRemindersContent(
    modifier: Modifier = Modifier,
    loaded: Loaded = Loaded(),
    onUiStateChange: (AppointmentRemindersUiState) -> Unit = {},
) {
    val userNotificationPreferences = loaded.userNotificationPreferences
    val phoneNumbers = userNotificationPreferences.phoneNumbers
    val useSms = userNotificationPreferences.useSms
    val useVoice = userNotificationPreferences.useVoice

    // Dialog to add or edit a number
    val showAddEditDialogForPhoneNumberWithIndex =
        loaded.showAddEditDialogForPhoneNumberWithIndex
    if (showAddEditDialogForPhoneNumberWithIndex != null) {
        val index = showAddEditDialogForPhoneNumberWithIndex
        // getOrNull returns null when the index equals the list size (adding a new number), so the
        // dialog opens with an empty field.
        val phoneNumber = phoneNumbers.getOrNull(index)
        // Save checks in order: empty input sets Empty, a failed isValidPhoneNumber sets Invalid,
        // and a match from hasPhoneNumberOutsideOfIndex for this index sets Duplicate. Each check
        // keeps the dialog open and shows the error, and only input that passes all three is
        // applied.
        AddEditPhoneNumberDialog(
            currentPhoneNumber = phoneNumber ?: "",
            addEditPhoneNumberDialogError = loaded.dialogError,
            onSaveClick = { newPhoneNumber ->
                if (newPhoneNumber.isEmpty()) {
                    onUiStateChange(loaded.copy(dialogError = AddEditPhoneNumberDialogError.Empty))
                } else if (!newPhoneNumber.isValidPhoneNumber()) {
                    onUiStateChange(loaded.copy(dialogError = AddEditPhoneNumberDialogError.Invalid))
                } else if (phoneNumbers.hasPhoneNumberOutsideOfIndex(newPhoneNumber, index)) {
                    onUiStateChange(loaded.copy(dialogError = AddEditPhoneNumberDialogError.Duplicate))
                } else {
                    // Any index at or past the list size appends at the end. For example, with 2
                    // numbers, index 2 gives 1 < 2, so the number is appended to make 3; index 1
                    // replaces the second entry.
                    val updatedPhoneNumbers = if (phoneNumbers.size - 1 < index) {
                        //add phone number to list
                        phoneNumbers + listOf(newPhoneNumber)
                    } else {
                        //if updating phone number, then replace it
                        val updated = phoneNumbers.toMutableList()
                        updated[index] = newPhoneNumber
                        updated
                    }

                    // A channel waiting in checkAfterDialogConfirm is switched on when the number
                    // is saved, and channels already on stay on. For example, useSms false with a
                    // pending SMS becomes true. The dialog index, the pending check and the error
                    // are all cleared in the same update.
                    onUiStateChange(
                        loaded.copy(
                            userNotificationPreferences = userNotificationPreferences.copy(
                                useSms = useSms || loaded.checkAfterDialogConfirm == NotificationType.SMS,
                                useVoice = useVoice || loaded.checkAfterDialogConfirm == NotificationType.VOICE,
                                phoneNumbers = updatedPhoneNumbers,
                            ),
                            showAddEditDialogForPhoneNumberWithIndex = null,
                            checkAfterDialogConfirm = null,
                            dialogError = null,
                        ),
                    )
                }
            },
            onCancelClick = {
                onUiStateChange(loaded.copy(showAddEditDialogForPhoneNumberWithIndex = null, dialogError = null))
            },
        )
    }

    // Dialog to delete a number
    val showDeleteDialogForPhoneNumberWithIndex =
        loaded.showDeleteDialogForPhoneNumberWithIndex
    if (showDeleteDialogForPhoneNumberWithIndex != null) {
        val index = showDeleteDialogForPhoneNumberWithIndex
        val phoneNumber = phoneNumbers.getOrNull(index)
        // Delete removes the entry at the index and closes the dialog in one update, leaving the
        // SMS and voice flags unchanged.
        DeletePhoneNumberDialog(
            currentPhoneNumber = phoneNumber ?: "",
            onDeleteClick = {
                val updatedPhoneNumbers = phoneNumbers.toMutableList()
                updatedPhoneNumbers.removeAt(index)
                onUiStateChange(
                    loaded.copy(
                        userNotificationPreferences = userNotificationPreferences.copy(phoneNumbers = updatedPhoneNumbers),
                        showDeleteDialogForPhoneNumberWithIndex = null,
                    ),
                )
            },
            onCancelClick = {
                onUiStateChange(loaded.copy(showDeleteDialogForPhoneNumberWithIndex = null))
            },
        )
    }

    // The card is drawn under any open dialog and receives the same Loaded state and callback.
    AppointmentRemindersCard(
        modifier = modifier,
        loaded = loaded,
        onUiStateChange = onUiStateChange,
    )
}

/**
 * Draws the preferences as a single lazy item, passing the state and callback on to
 * appointmentRemindersItem.
 */
@Composable
private fun AppointmentRemindersCard(
    modifier: Modifier = Modifier,
    loaded: Loaded = Loaded(),
    onUiStateChange: (AppointmentRemindersUiState) -> Unit = {},
) {
    val userNotificationPreferences = loaded.userNotificationPreferences
    val phoneNumbers = userNotificationPreferences.phoneNumbers
    val useSms = userNotificationPreferences.useSms
    val useVoice = userNotificationPreferences.useVoice

    // The caller's modifier goes to the item, not to the LazyColumn, which carries only the test
    // tag.
    LazyColumn(modifier = Modifier.testTag("LazyColumn")) {
        item {
            appointmentRemindersItem(
                modifier = modifier,
                useSms = useSms,
                useVoice = useVoice,
                phoneNumbers = phoneNumbers,
                onUiStateChange = onUiStateChange,
                loaded = loaded,
            )
        }
    }
}

@Composable
@PreviewLightDark
fun PreviewAppointmentRemindersScreen() {
    // Uses the default koinViewModel, so this preview goes through the view model path rather than
    // fixed state.
    PreviewTheme { AppointmentRemindersScreen() }
}

@Composable
@PreviewLightDark
fun PreviewAppointmentRemindersScreenOnboarding() {
    PreviewTheme { AppointmentRemindersScreen(cameFromOnboarding = true) }
}

@Composable
@PreviewLightDark
fun PreviewAppointmentRemindersScreenLoading() {
    PreviewTheme {
        // Relies on the scaffold's default uiState, Loading, to show the full-screen indicator.
        AppointmentRemindersScaffold()
    }
}

@Composable
@PreviewLightDark
fun PreviewAppointmentRemindersScreenError() {
    PreviewTheme {
        // Shows the centered load-failure message, with no bottom bar because the state is not
        // Loaded.
        AppointmentRemindersScaffold(
            uiState = AppointmentRemindersUiState.Error,
        )
    }
}

@Composable
@PreviewLightDark
fun PreviewAppointmentRemindersScreenWithNumber() {
    PreviewTheme {
        // A Loaded state with one number and SMS on, with Save disabled by the default
        // isSaveEnabled.
        AppointmentRemindersScaffold(
            uiState = Loaded(
                UserNotificationPreferences(
                    useSms = true,
                    phoneNumbers = listOf("+15555550123"),
                ),
            ),
        )
    }
}

@Composable
@PreviewLightDark
fun PreviewAppointmentRemindersScreenWithMaxNumbers() {
    PreviewTheme {
        AppointmentRemindersScaffold(
            uiState = Loaded(
                UserNotificationPreferences(
                    useSms = true,
                    phoneNumbers = buildList {
                        // Fills the list up to MAX_PHONE_NUMBERS with one repeated number; only
                        // the add/edit dialog's checks reject duplicates, so this state can be
                        // drawn as-is.
                        repeat(MAX_PHONE_NUMBERS) { add("+15555550123") }
                    },
                ),
            ),
        )
    }
}
