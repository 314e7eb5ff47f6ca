/*
 * Diagnoses list screen that feeds the view model's paged diagnoses and the diagnosis strings into
 * ClientRecordListScreen. Each item is wrapped in a DiagnosisCard.
 */
package ca.qualalor.oncallhealthandroid.myhealth.diagnoses

import androidx.compose.runtime.Composable
import androidx.paging.compose.collectAsLazyPagingItems
import ca.qualalor.oncallhealthandroid.R
import ca.qualalor.oncallhealthandroid.models.Diagnosis
import ca.qualalor.oncallhealthandroid.myhealth.ClientRecordListScreen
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
    // collectAsLazyPagingItems collects the flow for as long as this composable stays in the
    // composition. A tap passes that card's own diagnosis to onDiagnosisClick.
    ClientRecordListScreen(
        titleRes = R.string.diagnoses,
        onBackClick = onBackClick,
        viewModel = viewModel,
        pagingItems = viewModel.diagnosisListItems.collectAsLazyPagingItems(),
        emptyStringRes = R.string.no_diagnoses,
        errorStringRes = R.string.diagnoses_error,
    ) { diagnosis ->
        DiagnosisCard(diagnosis, onClick = { onDiagnosisClick(diagnosis) })
    }
}
