/*
 * Lab results list screen that plugs the view model's paged lab results and the lab-result strings
 * into ClientRecordListScreen. Each result is drawn as a LabResultCard.
 */
package ca.qualalor.oncallhealthandroid.myhealth.labresults

import androidx.compose.runtime.Composable
import androidx.paging.compose.collectAsLazyPagingItems
import ca.qualalor.oncallhealthandroid.R
import ca.qualalor.oncallhealthandroid.models.LabResult
import ca.qualalor.oncallhealthandroid.myhealth.ClientRecordListScreen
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
    // onButtonClick serves as the header's back action. A card tap hands that card's own lab
    // result to onItemClick.
    ClientRecordListScreen(
        titleRes = R.string.lab_results,
        onBackClick = onButtonClick,
        viewModel = viewModel,
        pagingItems = viewModel.labResultListItems.collectAsLazyPagingItems(),
        emptyStringRes = R.string.no_lab_results,
        errorStringRes = R.string.lab_results_error,
    ) { labResult ->
        LabResultCard(labResult, onClick = { onItemClick(labResult) })
    }
}
