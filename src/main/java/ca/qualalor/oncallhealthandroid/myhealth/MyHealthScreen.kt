/*
 * Builds the My Health tab in Jetpack Compose: a top header, then a loading indicator, an error
 * view with retry, or a scrollable list of navigation cards grouped into sections. The view-model
 * overload collects `MyHealthTabUiState` from `MyHealthTabViewModel` and passes it to a stateless
 * overload, which the previews also call directly. The stateless overload picks one of the three
 * bodies from the state's flags. The content composable then lays out the sections in a fixed
 * order, and each section reads its own visibility flags. Every click is forwarded unchanged to a
 * caller-supplied lambda, so navigation lives outside this file.
 */
package ca.qualalor.oncallhealthandroid.myhealth

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import ca.qualalor.oncallhealthandroid.R
import ca.qualalor.oncallhealthandroid.compose.components.FullScreenLoadingIndicator
import ca.qualalor.oncallhealthandroid.compose.components.Header
import ca.qualalor.oncallhealthandroid.compose.components.HeaderIconButton
import ca.qualalor.oncallhealthandroid.compose.components.NavigationCard
import ca.qualalor.oncallhealthandroid.compose.components.ProfilePictureData
import ca.qualalor.oncallhealthandroid.compose.components.SectionHeader
import ca.qualalor.oncallhealthandroid.compose.ui.theme.PreviewTheme
import ca.qualalor.oncallhealthandroid.models.getInitials

import com.google.accompanist.swiperefresh.SwipeRefresh
import com.google.accompanist.swiperefresh.rememberSwipeRefreshState

/**
 * Stateful entry point: it reads the view model and turns the user into header picture data,
 * leaving all layout to the stateless overload below.
 */
@Composable
fun MyHealthScreen(
    modifier: Modifier = Modifier,
    onHelpClick: () -> Unit = {},
    onProfilePictureClick: () -> Unit = {},
    onRetryClick: () -> Unit = {},
    onFilesClick: () -> Unit = {},
    onFormsClick: () -> Unit = {},
    onAddressClick: () -> Unit = {},
    onContactClick: () -> Unit = {},
    onDemographicsClick: () -> Unit = {},
    onLabResultsClick: () -> Unit = {},
    onMedicationsClick: () -> Unit = {},
    onCareTeamClick: () -> Unit = {},
    onDiagnosesClick: () -> Unit = {},
    viewModel: MyHealthTabViewModel,
) {
    // `collectAsState` recomposes this function each time the view model's `uiState` flow emits a
    // new value.
    val uiState by viewModel.uiState.collectAsState()
    // When the user or the profile is null, both the photo and the initials fall back to an empty
    // string, so `ProfilePictureData` can always be built; the click lambda is passed through as
    // given.
    val profilePictureData = ProfilePictureData(uiState.user?.profile?.photo ?: "", uiState.user?.getInitials() ?: "", onProfilePictureClick)
    MyHealthScreen(
        uiState = uiState,
        profilePictureData = profilePictureData,
        modifier = modifier,
        onHelpClick = onHelpClick,
        onRetryClick = onRetryClick,
        onFilesClick = onFilesClick,
        onFormsClick = onFormsClick,
        onAddressClick = onAddressClick,
        onContactClick = onContactClick,
        onDemographicsClick = onDemographicsClick,
        onLabResultsClick = onLabResultsClick,
        onMedicationsClick = onMedicationsClick,
        onCareTeamClick = onCareTeamClick,
        onDiagnosesClick = onDiagnosesClick,
    )
}

/**
 * Stateless overload that takes a ready state and picture data, which lets previews render any
 * state without a view model.
 */
@Composable
fun MyHealthScreen(
    uiState: MyHealthTabUiState,
    profilePictureData: ProfilePictureData,
    modifier: Modifier = Modifier,
    onHelpClick: () -> Unit = {},
    onRetryClick: () -> Unit = {},
    onFilesClick: () -> Unit = {},
    onFormsClick: () -> Unit = {},
    onAddressClick: () -> Unit = {},
    onContactClick: () -> Unit = {},
    onDemographicsClick: () -> Unit = {},
    onLabResultsClick: () -> Unit = {},
    onMedicationsClick: () -> Unit = {},
    onCareTeamClick: () -> Unit = {},
    onDiagnosesClick: () -> Unit = {},
) {
    Scaffold(
        modifier = modifier,
        topBar = { Header(
            title = stringResource(id = R.string.my_health),
            iconButtons = listOfNotNull(if (uiState.showHelp) HeaderIconButton(
                R.drawable.ic_question_circle,
                onHelpClick,
            ) else null),
            profilePicture = profilePictureData,
        ) },
        backgroundColor = colorResource(id = R.color.background),
    ) {
        // `isLoading` is tested before `isError`, so a state with both set to true shows the
        // loading indicator and not the error view.
        if (uiState.isLoading) {
            FullScreenLoadingIndicator()
        } else if(uiState.isError) {
            // The retry button and the pull-to-refresh in the content both call the same
            // `onRetryClick`.
            ErrorWithRetry(
                subtitle = stringResource(id = R.string.my_health_error),
                modifier = Modifier.fillMaxSize(),
                onRetryClick = onRetryClick,
            )
        } else {
            // Only the content branch applies the Scaffold's inner padding `it`; the loading and
            // error branches are laid out without it.
            MyHealthScreenContent(
                state = uiState,
                modifier = Modifier.padding(it),
                onRefresh = onRetryClick,
                onFilesClick = onFilesClick,
                onFormsClick = onFormsClick,
                onAddressClick = onAddressClick,
                onContactClick = onContactClick,
                onDemographicsClick = onDemographicsClick,
                onLabResultsClick = onLabResultsClick,
                onMedicationsClick = onMedicationsClick,
                onCareTeamClick = onCareTeamClick,
                onDiagnosesClick = onDiagnosesClick,
            )
        }
    }
}

/**
 * Wraps the scrollable section list in pull-to-refresh and sets the order of sections: greeting,
 * documents, personal information, health overview, encounter history.
 */
@Composable
private fun MyHealthScreenContent(
    state: MyHealthTabUiState,
    modifier: Modifier = Modifier,
    onRefresh: () -> Unit = {},
    onFilesClick: () -> Unit = {},
    onFormsClick: () -> Unit = {},
    onAddressClick: () -> Unit = {},
    onContactClick: () -> Unit = {},
    onDemographicsClick: () -> Unit = {},
    onLabResultsClick: () -> Unit = {},
    onMedicationsClick: () -> Unit = {},
    onCareTeamClick: () -> Unit = {},
    onDiagnosesClick: () -> Unit = {},
) {
    SwipeRefresh(
        state = rememberSwipeRefreshState(isRefreshing = state.isLoading),
        onRefresh = onRefresh,
    ) {
        // The incoming modifier, which carries the Scaffold padding, is applied before
        // `verticalScroll`. The 16dp horizontal padding comes after it and so sits inside the
        // scrolling area.
        Column(
            modifier = modifier
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                state.greetingText,
                color = colorResource(id = R.color.minimum),
                fontSize = 13.sp
            )
            // Documents is the only section drawn unconditionally. Each section after it decides
            // for itself whether to draw anything.
            DocumentsSection(state, onFilesClick, onFormsClick)
            PersonalInformationSection(
                state.showPersonalInformation,
                onAddressClick,
                onContactClick,
                onDemographicsClick,
            )
            HealthOverviewSection(state.showLabResults, onLabResultsClick, state.showMedications, onMedicationsClick, state.showDiagnoses, onDiagnosesClick)
            EncounterHistorySection(state.showCareTeam, onCareTeamClick)
            // Adds a 16dp gap after the last section so the final card does not sit against the
            // bottom edge of the scroll.
            Spacer(modifier = Modifier.padding(top = 16.dp))
        }
    }
}

/**
 * Draws the documents header, a subtitle and two fixed cards, Files and Forms. Neither card
 * depends on a visibility flag.
 */
@Composable
private fun DocumentsSection(
    state: MyHealthTabUiState,
    onFilesClick: () -> Unit = {},
    onFormsClick: () -> Unit = {},
) {
    SectionHeader(R.drawable.ic_folder_open, R.string. document_plural, modifier = Modifier.padding(top = 56.dp))
    Text(
        stringResource(id = R.string.documents_subtitle),
        modifier = Modifier.padding(top = 12.dp),
        color = colorResource(id = R.color.text),
        fontSize = 17.sp
    )
    NavigationCard(
        stringResource(id = R.string.files),
        modifier = Modifier.padding(top = 24.dp),
        endIcon = R.drawable.ic_chevron_right,
        onClick = onFilesClick,
    )
    // The Forms card badge comes from `documentsUiState.actionRequiredFormsCount`. The Files card
    // gets no badge.
    NavigationCard(
        stringResource(id = R.string.forms),
        modifier = Modifier.padding(top = 12.dp),
        badgeCount = state.documentsUiState.actionRequiredFormsCount,
        endIcon = R.drawable.ic_chevron_right,
        onClick = onFormsClick,
    )
}

/**
 * Draws a header and subtitle plus one card for each enabled flag, in the order addresses,
 * contacts, demographics.
 */
@Composable
private fun PersonalInformationSection(
    information: ShowPersonalInformation,
    onAddressClick: () -> Unit = {},
    onContactClick: () -> Unit = {},
    onDemographicsClick: () -> Unit = {},
) {
    // If all three flags are false, the whole section, header included, is skipped. If only
    // `showContacts` is true, the header, the subtitle and a single Contacts card are drawn.
    if(!information.showAddresses && !information.showContacts && !information.showDemographics) return
    SectionHeader(R.drawable.ic_id_card, R.string.personal_information, modifier = Modifier.padding(top = 56.dp))
    Text(
        stringResource(id = R.string.personal_information_subtitle),
        modifier = Modifier.padding(top = 12.dp),
        color = colorResource(id = R.color.text),
        fontSize = 17.sp,
    )
    // This 12dp spacer plus the first card's own 12dp top padding gives 24dp above the first card.
    // That matches the 24dp the Files card uses in the documents section.
    Spacer(modifier = Modifier.padding(top = 12.dp))
    if (information.showAddresses) {
        NavigationCard(
            stringResource(id = R.string.addresses),
            modifier = Modifier.padding(top = 12.dp),
            endIcon = R.drawable.ic_chevron_right,
            onClick = onAddressClick,
        )
    }
    if (information.showContacts) {
        NavigationCard(
            stringResource(id = R.string.contacts),
            modifier = Modifier.padding(top = 12.dp),
            endIcon = R.drawable.ic_chevron_right,
            onClick = onContactClick,
        )
    }
    if (information.showDemographics) {
        NavigationCard(
            stringResource(id = R.string.demographics),
            modifier = Modifier.padding(top = 12.dp),
            endIcon = R.drawable.ic_chevron_right,
            onClick = onDemographicsClick,
        )
    }
}

/**
 * The cards are drawn as diagnoses, then lab results, then medications, which differs from the
 * order of the parameters, so reordering the parameters does not change the screen.
 */
@Composable
private fun HealthOverviewSection(
    showLabResults: Boolean = false,
    onLabResultsClick: () -> Unit = {},
    showMedications: Boolean = false,
    onMedicationsClick: () -> Unit = {},
    showDiagnoses: Boolean = false,
    onDiagnosesClick: () -> Unit = {},
) {
    // The section needs at least one of the three flags to be true. Otherwise it returns before
    // drawing the header.
    if(!showLabResults && !showMedications && !showDiagnoses) return
    SectionHeader(R.drawable.ic_heart_pulse, R.string.health_overview, modifier = Modifier.padding(top = 56.dp))
    Text(
        stringResource(id = R.string.health_subtitle),
        modifier = Modifier.padding(top = 12.dp),
        color = colorResource(id = R.color.text),
        fontSize = 17.sp
    )
    Spacer(modifier = Modifier.padding(top = 12.dp))
    // The same 12dp spacer plus 12dp card padding gives 24dp before whichever of these three cards
    // comes first.
    if (showDiagnoses) {
        NavigationCard(
            stringResource(id = R.string.diagnoses),
            modifier = Modifier.padding(top = 12.dp),
            endIcon = R.drawable.ic_chevron_right,
            onClick = onDiagnosesClick,
        )
    }
    if (showLabResults) {
        NavigationCard(
            stringResource(id = R.string.lab_results),
            modifier = Modifier.padding(top = 12.dp),
            endIcon = R.drawable.ic_chevron_right,
            onClick = onLabResultsClick,
        )
    }
    if (showMedications) {
        NavigationCard(
            stringResource(id = R.string.medications),
            modifier = Modifier.padding(top = 12.dp),
            endIcon = R.drawable.ic_chevron_right,
            onClick = onMedicationsClick,
        )
    }

}

/**
 * Controlled by a single flag, `showCareTeam` from the state, which draws the header, the subtitle
 * and one Care Team card.
 */
@Composable
private fun EncounterHistorySection(
    show: Boolean,
    onCareTeamClick: () -> Unit = {},
) {
    if(!show) return
    SectionHeader(R.drawable.ic_book_medical, R.string.encounter_history, modifier = Modifier.padding(top = 56.dp))
    Text(
        stringResource(id = R.string.encounter_subtitle),
        modifier = Modifier.padding(top = 12.dp),
        color = colorResource(id = R.color.text),
        fontSize = 17.sp
    )
    // Unlike the other flag-driven sections, this one has no spacer, so the card's 24dp top
    // padding alone sets the gap.
    NavigationCard(
        stringResource(id = R.string.care_team),
        modifier = Modifier.padding(top = 24.dp),
        endIcon = R.drawable.ic_chevron_right,
        onClick = onCareTeamClick,
    )
}

/**
 * Each preview calls the stateless overload with a default state changed through `copy`, a profile
 * with an empty photo, the initials "A" and a no-op click.
 */
@Preview
@Composable
fun PreviewMyHealthScreen() {
    PreviewTheme {
        MyHealthScreen(
            uiState = MyHealthTabUiState().copy(isLoading = false),
            profilePictureData = ProfilePictureData("", "A", {}),
        )
    }
}

@Preview
@Composable
fun PreviewMyHealthScreenHealthOverview() {
    PreviewTheme {
        MyHealthScreen(
            uiState = MyHealthTabUiState().copy(isLoading = false, showLabResults = true, showMedications = true, showDiagnoses = true),
            profilePictureData = ProfilePictureData("", "A", {}),
        )
    }
}

@Preview
@Composable
fun PreviewMyHealthScreenEncounterHistory() {
    PreviewTheme {
        MyHealthScreen(
            uiState = MyHealthTabUiState().copy(isLoading = false, showCareTeam = true),
            profilePictureData = ProfilePictureData("", "A", {}),
        )
    }
}

@Preview
@Composable
fun PreviewMyHealthScreenLoading() {
    PreviewTheme {
        MyHealthScreen(
            uiState = MyHealthTabUiState().copy(isLoading = true),
            profilePictureData = ProfilePictureData("", "A", {}),
        )
    }
}

@Preview
@Composable
fun PreviewMyHealthScreenError() {
    PreviewTheme {
        MyHealthScreen(
            uiState = MyHealthTabUiState().copy(isError = true),
            profilePictureData = ProfilePictureData("", "A", {}),
        )
    }
}
