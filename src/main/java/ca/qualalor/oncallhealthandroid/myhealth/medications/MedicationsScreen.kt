package ca.qualalor.oncallhealthandroid.myhealth.medications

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
import ca.qualalor.oncallhealthandroid.models.Medication
import ca.qualalor.oncallhealthandroid.myhealth.PageableClientRecordContent

/**
 * Paged medications of the selected client record; tapping one opens its details.
 */
@Composable
fun MedicationsScreen(
    onBackClick: () -> Unit,
    onSelectFromOnClientOptions: (Medication) -> Unit,
    viewModel: MedicationsViewModel,
) {
    val uiState by viewModel.uiState.collectAsState()
    val selectedClientRecord by viewModel.selectedClientRecord.collectAsState()
    val medications = viewModel.medicationListItems.collectAsLazyPagingItems()

    Scaffold(
        topBar = {
            Header(
                title = stringResource(id = R.string.medications),
                backButton = HeaderIconButton(R.drawable.ic_chevron_left, onBackClick),
            )
        },
        backgroundColor = colorResource(id = R.color.background),
    ) { paddingValues ->
        PageableClientRecordContent(
            uiState = uiState,
            selectedClientRecord = selectedClientRecord,
            onClientRecordSelected = viewModel::selectClientRecord,
            onRetryClientRecords = { viewModel.updateClientRecordsOrFetch(emptyList()) },
            pagingItems = medications,
            emptyStringRes = R.string.no_medications,
            errorStringRes = R.string.medications_error,
            modifier = Modifier.padding(paddingValues),
        ) { medication ->
            MedicationCard(medication, onClick = { onSelectFromOnClientOptions(medication) })
        }
    }
}
