package ca.qualalor.oncallhealthandroid.myhealth.diagnoses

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
import ca.qualalor.oncallhealthandroid.models.Diagnosis
import ca.qualalor.oncallhealthandroid.myhealth.PageableClientRecordContent
import kotlinx.coroutines.ExperimentalCoroutinesApi

/**
 * Paged diagnoses of the selected client record; tapping one opens its details.
 */
@OptIn(ExperimentalCoroutinesApi::class)
@Composable
internal fun DiagnosesScreen(
    viewModel: DiagnosesViewModel,
    onBackClick: () -> Unit,
    onDiagnosisClick: (Diagnosis) -> Unit,
) {
    val uiState by viewModel.uiState.collectAsState()
    val selectedClientRecord by viewModel.selectedClientRecord.collectAsState()
    val diagnoses = viewModel.diagnosisListItems.collectAsLazyPagingItems()

    Scaffold(
        topBar = {
            Header(
                title = stringResource(id = R.string.diagnoses),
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
            pagingItems = diagnoses,
            emptyStringRes = R.string.no_diagnoses,
            errorStringRes = R.string.diagnoses_error,
            modifier = Modifier.padding(paddingValues),
        ) { diagnosis ->
            DiagnosisCard(diagnosis, onClick = { onDiagnosisClick(diagnosis) })
        }
    }
}
