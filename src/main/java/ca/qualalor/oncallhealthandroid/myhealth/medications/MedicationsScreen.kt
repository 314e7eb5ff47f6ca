/*
 * Medications list screen that hands the view model's paged medications and the medication strings
 * to ClientRecordListScreen. Each medication is drawn as a MedicationCard.
 */
package ca.qualalor.oncallhealthandroid.myhealth.medications

import androidx.compose.runtime.Composable
import androidx.paging.compose.collectAsLazyPagingItems
import ca.qualalor.oncallhealthandroid.R
import ca.qualalor.oncallhealthandroid.models.Medication
import ca.qualalor.oncallhealthandroid.myhealth.ClientRecordListScreen

/**
 * Paged medications of the selected client record; tapping one opens its details.
 */
@Composable
fun MedicationsScreen(
    onBackClick: () -> Unit,
    onSelectFromOnClientOptions: (Medication) -> Unit,
    viewModel: MedicationsViewModel,
) {
    // A tap passes that card's own medication to onSelectFromOnClientOptions; back goes through
    // onBackClick in the header.
    ClientRecordListScreen(
        titleRes = R.string.medications,
        onBackClick = onBackClick,
        viewModel = viewModel,
        pagingItems = viewModel.medicationListItems.collectAsLazyPagingItems(),
        emptyStringRes = R.string.no_medications,
        errorStringRes = R.string.medications_error,
    ) { medication ->
        MedicationCard(medication, onClick = { onSelectFromOnClientOptions(medication) })
    }
}
