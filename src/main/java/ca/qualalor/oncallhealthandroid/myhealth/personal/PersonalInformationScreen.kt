/*
 * Shows a client record's personal information. The screen reads the view model's uiState, keeps
 * the chosen tab and the chosen client record in rememberSaveable state, and asks the view model
 * for the information of whichever record is in effect. The body shows loading first, then error,
 * then content. The content is the record picker above one of three private sections, each built
 * from InformationRow.
 */
package ca.qualalor.oncallhealthandroid.myhealth.personal

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ca.qualalor.oncallhealthandroid.R
import ca.qualalor.oncallhealthandroid.compose.components.FullScreenLoadingIndicator
import ca.qualalor.oncallhealthandroid.compose.components.Header
import ca.qualalor.oncallhealthandroid.compose.components.HeaderIconButton
import ca.qualalor.oncallhealthandroid.compose.components.TabData
import ca.qualalor.oncallhealthandroid.models.Address
import ca.qualalor.oncallhealthandroid.models.ClientRecord
import ca.qualalor.oncallhealthandroid.models.PersonalInformation
import ca.qualalor.oncallhealthandroid.myhealth.ErrorState
import ca.qualalor.oncallhealthandroid.myhealth.ShowPersonalInformation
import ca.qualalor.oncallhealthandroid.myhealth.UserPickerAndBanner

/**
 * Addresses, contacts and demographics of one client record, one tab each (only the tabs [show]
 * allows). The screen keeps the selected record and asks the view model for its information
 * whenever the selection changes.
 */
@Composable
fun PersonalInformationScreen(
    onNavigateBack: () -> Unit,
    initialSelectedTab: PersonalInformationTab,
    show: ShowPersonalInformation,
    viewModel: PersonalInformationViewModel,
) {
    // Every new uiState recomposes the screen, including the one that follows a call to
    // getPersonalInformationFor.
    val uiState by viewModel.uiState.collectAsState()
    // rememberSaveable keeps the tab across recreation; initialSelectedTab is used only on the
    // first composition.
    var selectedTab by rememberSaveable { mutableStateOf(initialSelectedTab) }
    var chosenClientRecord by rememberSaveable { mutableStateOf<ClientRecord?>(null) }
    // Until the user picks one, the first record is shown.
    val selectedClientRecord = chosenClientRecord ?: uiState.clientRecords.firstOrNull()

    // Keyed on the record, so it runs once the first record exists and again after each new pick.
    // With no records yet, nothing is fetched.
    LaunchedEffect(selectedClientRecord) {
        selectedClientRecord?.let { viewModel.getPersonalInformationFor(it) }
    }

    // Tabs keep this fixed order and drop any section that show hides. For example, with only
    // showContacts true there is a single Contacts tab.
    val tabs = listOfNotNull(
        PersonalInformationTab.Addresses.takeIf { show.showAddresses },
        PersonalInformationTab.Contacts.takeIf { show.showContacts },
        PersonalInformationTab.Demographics.takeIf { show.showDemographics },
    )

    Scaffold(
        topBar = {
            Header(
                title = stringResource(id = R.string.personal_information),
                backButton = HeaderIconButton(R.drawable.ic_chevron_left, onNavigateBack),
                tabData = tabs.map { tab ->
                    TabData(
                        title = stringResource(id = tab.titleId),
                        isSelected = tab == selectedTab,
                        onClick = { selectedTab = tab },
                    )
                },
            )
        },
        backgroundColor = colorResource(id = R.color.background),
    ) { paddingValues ->
        if (uiState.isLoading) {
            FullScreenLoadingIndicator()
        } else if (uiState.isError) {
            // With a selected record, retry reloads that record's information; with none selected,
            // the record list is fetched instead.
            ErrorState(R.string.personal_information_error) {
                selectedClientRecord?.let { viewModel.getPersonalInformationFor(it) }
                    ?: viewModel.updateClientRecordsOrFetch(emptyList())
            }
        } else {
            Column(
                modifier = Modifier
                    .padding(paddingValues)
                    .verticalScroll(rememberScrollState())
                    .padding(horizontal = 16.dp),
            ) {
                // ClientRecord() fills in while no record exists yet. Picking a record sets
                // chosenClientRecord, which changes the effect's key and starts a new fetch.
                UserPickerAndBanner(
                    showBanner = true,
                    lastUpdated = uiState.lastUpdated,
                    clientRecords = uiState.clientRecords,
                    selectedClientRecord = selectedClientRecord ?: ClientRecord(),
                    onClientRecordSelected = { chosenClientRecord = it },
                )
                // All three sections read the same personalInformation from uiState, so switching
                // tabs starts no fetch.
                when (selectedTab) {
                    PersonalInformationTab.Addresses -> Addresses(uiState.personalInformation.address.orEmpty())
                    PersonalInformationTab.Contacts -> Contacts(uiState.personalInformation)
                    PersonalInformationTab.Demographics -> Demographics(uiState.personalInformation)
                }
            }
        }
    }
}

/**
 * The when has no else branch, so a new PersonalInformationTab value needs a title here before the
 * code compiles.
 */
private val PersonalInformationTab.titleId: Int
    get() = when (this) {
        PersonalInformationTab.Addresses -> R.string.addresses
        PersonalInformationTab.Contacts -> R.string.contacts
        PersonalInformationTab.Demographics -> R.string.demographics
    }

@Composable
private fun Addresses(addresses: List<Address>) {
    // Draws one row per address and nothing at all for an empty list. Parts are joined in field
    // order, skipping null and blank ones. For example, street 1 Main St, a blank city, province
    // ON and the rest null give 1 Main St and ON on two lines. A fully blank address shows a dash.
    addresses.forEach { address ->
        InformationRow(
            label = stringResource(id = R.string.address),
            value = listOfNotNull(address.street, address.city, address.province, address.postalCode, address.country)
                .filter { it.isNotBlank() }
                .joinToString("\n"),
        )
    }
}

@Composable
private fun Contacts(personalInformation: PersonalInformation) {
    // Numbers appear one per line. A null or empty list shows a dash, as does a null email.
    InformationRow(stringResource(id = R.string.phone_numbers), personalInformation.phoneNumbers.orEmpty().joinToString("\n"))
    InformationRow(stringResource(id = R.string.email), personalInformation.email.orEmpty())
}

@Composable
private fun Demographics(personalInformation: PersonalInformation) {
    // The birthday is shown as the raw string with no date formatting; a null field shows a dash.
    InformationRow(stringResource(id = R.string.birthday), personalInformation.birthday.orEmpty())
    InformationRow(stringResource(id = R.string.gender), personalInformation.gender.orEmpty())
    InformationRow(stringResource(id = R.string.pronouns), personalInformation.pronouns.orEmpty())
}

/**
 * A label over its value; an empty value shows a dash.
 */
@Composable
private fun InformationRow(label: String, value: String) {
    Text(
        text = label,
        modifier = Modifier.padding(top = 16.dp),
        color = colorResource(id = R.color.minimum),
        fontSize = 13.sp,
        fontWeight = FontWeight.SemiBold,
    )
    // ifBlank also turns a whitespace-only value into a dash.
    Text(
        text = value.ifBlank { "-" },
        modifier = Modifier.padding(top = 4.dp, bottom = 12.dp),
        color = colorResource(id = R.color.text),
        fontSize = 17.sp,
    )
    Divider()
}
