/*
 * Shared layout for the paged client-record list screens. ClientRecordListScreen collects the view
 * model's state flows and passes them, with the paged items, to PageableClientRecordContent, which
 * decides what to draw. Two states are checked in turn: first the client-record list in uiState,
 * then the refresh state of the selected record's paged items. A pick in the record picker goes
 * back to the view model through selectClientRecord, and the new selection returns through the
 * collected flow.
 */
package ca.qualalor.oncallhealthandroid.myhealth

import androidx.annotation.StringRes
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.paging.LoadState
import androidx.paging.compose.LazyPagingItems
import ca.qualalor.oncallhealthandroid.R
import ca.qualalor.oncallhealthandroid.compose.components.FullScreenLoadingIndicator
import ca.qualalor.oncallhealthandroid.compose.components.Header
import ca.qualalor.oncallhealthandroid.compose.components.HeaderIconButton
import ca.qualalor.oncallhealthandroid.models.ClientRecord

/**
 * A paged client-record list screen (medications, care team, lab results, diagnoses): the header
 * with its back button above [PageableClientRecordContent] for the view model's records.
 */
@Composable
fun <T : Any> ClientRecordListScreen(
    @StringRes titleRes: Int,
    onBackClick: () -> Unit,
    viewModel: ClientRecordViewModel,
    pagingItems: LazyPagingItems<T>,
    @StringRes emptyStringRes: Int,
    @StringRes errorStringRes: Int,
    itemContent: @Composable (T) -> Unit,
) {
    // collectAsState recomposes the screen on every new value from either flow.
    val uiState by viewModel.uiState.collectAsState()
    val selectedClientRecord by viewModel.selectedClientRecord.collectAsState()

    Scaffold(
        topBar = {
            Header(
                title = stringResource(id = titleRes),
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
            pagingItems = pagingItems,
            emptyStringRes = emptyStringRes,
            errorStringRes = errorStringRes,
            modifier = Modifier.padding(paddingValues),
            itemContent = itemContent,
        )
    }
}

/**
 * Body of the paged client-record lists (medications, care team, lab results, diagnoses): the
 * last-updated banner and record picker above the selected record's items, with loading, error
 * (retry) and empty states for both the records and the items.
 */
@Composable
fun <T : Any> PageableClientRecordContent(
    uiState: ClientRecordUiState,
    selectedClientRecord: ClientRecord,
    onClientRecordSelected: (ClientRecord) -> Unit,
    onRetryClientRecords: () -> Unit,
    pagingItems: LazyPagingItems<T>,
    @StringRes emptyStringRes: Int,
    @StringRes errorStringRes: Int,
    modifier: Modifier = Modifier,
    itemContent: @Composable (T) -> Unit,
) {
    // Loading is checked before error, so a state that is both shows the indicator. Either case
    // returns before the picker and the list are drawn.
    if (uiState.isLoading) {
        FullScreenLoadingIndicator()
        return
    }
    if (uiState.isError) {
        // This retry goes through onRetryClientRecords, which in ClientRecordListScreen asks the
        // view model to update or fetch the records. The paged items have their own retry below.
        ErrorState(errorStringRes, onRetryClientRecords)
        return
    }
    Column(modifier = modifier.padding(horizontal = 16.dp)) {
        UserPickerAndBanner(
            showBanner = true,
            lastUpdated = uiState.lastUpdated,
            clientRecords = uiState.clientRecords,
            selectedClientRecord = selectedClientRecord,
            onClientRecordSelected = onClientRecordSelected,
        )
        // Only the refresh state chooses the view, so a page appended at the end never replaces
        // the list with the indicator.
        when (pagingItems.loadState.refresh) {
            is LoadState.Loading -> FullScreenLoadingIndicator()
            is LoadState.Error -> ErrorState(errorStringRes) { pagingItems.retry() }
            else -> if (pagingItems.itemCount == 0) {
                // A finished refresh with no items, such as a record with no medications, shows
                // the empty message.
                EmptyState(emptyStringRes)
            } else {
                LazyColumn {
                    // Reading pagingItems[index] tells Paging which item is being shown, which
                    // triggers loading of further pages near the end. A null placeholder draws
                    // nothing.
                    items(count = pagingItems.itemCount) { index ->
                        pagingItems[index]?.let { item ->
                            Column(modifier = Modifier.padding(top = 12.dp)) {
                                itemContent(item)
                            }
                        }
                    }
                    // Adds one extra item, with content bottomSpacerItem, after all the paged
                    // items whenever the list is shown.
                    item(content = ComposableSingletonsPageableClientRecordContent.bottomSpacerItem)
                }
            }
        }
    }
}
