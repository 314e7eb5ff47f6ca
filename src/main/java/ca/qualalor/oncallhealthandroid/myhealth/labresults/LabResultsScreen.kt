package ca.qualalor.oncallhealthandroid.myhealth.labresults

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
import ca.qualalor.oncallhealthandroid.models.LabResult
import ca.qualalor.oncallhealthandroid.myhealth.PageableClientRecordContent
import kotlinx.coroutines.ExperimentalCoroutinesApi

/**
 * Paged lab results of the selected client record; tapping one opens its details.
 */
@OptIn(ExperimentalCoroutinesApi::class)
@Composable
fun LabResultsScreen(
    onButtonClick: () -> Unit,
    onItemClick: (LabResult) -> Unit,
    viewModel: LabResultsViewModel,
) {
    val uiState by viewModel.uiState.collectAsState()
    val selectedClientRecord by viewModel.selectedClientRecord.collectAsState()
    val labResults = viewModel.labResultListItems.collectAsLazyPagingItems()

    Scaffold(
        topBar = {
            Header(
                title = stringResource(id = R.string.lab_results),
                backButton = HeaderIconButton(R.drawable.ic_chevron_left, onButtonClick),
            )
        },
        backgroundColor = colorResource(id = R.color.background),
    ) { paddingValues ->
        PageableClientRecordContent(
            uiState = uiState,
            selectedClientRecord = selectedClientRecord,
            onClientRecordSelected = viewModel::selectClientRecord,
            onRetryClientRecords = { viewModel.updateClientRecordsOrFetch(emptyList()) },
            pagingItems = labResults,
            emptyStringRes = R.string.no_lab_results,
            errorStringRes = R.string.lab_results_error,
            modifier = Modifier.padding(paddingValues),
        ) { labResult ->
            LabResultCard(labResult, onClick = { onItemClick(labResult) })
        }
    }
}
