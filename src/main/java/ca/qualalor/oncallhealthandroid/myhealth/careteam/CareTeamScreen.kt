package ca.qualalor.oncallhealthandroid.myhealth.careteam

import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.paging.compose.collectAsLazyPagingItems
import ca.qualalor.oncallhealthandroid.R
import ca.qualalor.oncallhealthandroid.compose.components.Header
import ca.qualalor.oncallhealthandroid.compose.components.HeaderIconButton
import ca.qualalor.oncallhealthandroid.models.CareTeamMember
import ca.qualalor.oncallhealthandroid.myhealth.PageableClientRecordContent
import kotlinx.coroutines.ExperimentalCoroutinesApi

/**
 * Paged care team of the selected client record.
 */
@OptIn(ExperimentalCoroutinesApi::class)
@Composable
fun CareTeamScreen(
    onBack: () -> Unit,
    viewModel: CareTeamViewModel,
) {
    val uiState by viewModel.uiState.collectAsState()
    val selectedClientRecord by viewModel.selectedClientRecord.collectAsState()
    val careTeamMembers = viewModel.careTeamListItems.collectAsLazyPagingItems()

    Scaffold(
        topBar = {
            Header(
                title = stringResource(id = R.string.care_team),
                backButton = HeaderIconButton(R.drawable.ic_chevron_left, onBack),
            )
        },
        backgroundColor = colorResource(id = R.color.background),
    ) { paddingValues ->
        PageableClientRecordContent(
            uiState = uiState,
            selectedClientRecord = selectedClientRecord,
            onClientRecordSelected = viewModel::selectClientRecord,
            onRetryClientRecords = { viewModel.updateClientRecordsOrFetch(emptyList()) },
            pagingItems = careTeamMembers,
            emptyStringRes = R.string.no_care_team,
            errorStringRes = R.string.care_team_error,
            modifier = Modifier.padding(paddingValues),
        ) { careTeamMember ->
            CareTeamMemberCard(careTeamMember)
        }
    }
}
