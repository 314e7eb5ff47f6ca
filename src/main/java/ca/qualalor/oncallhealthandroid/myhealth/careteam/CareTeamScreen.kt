/*
 * Care team screen that plugs the view model's paged care-team flow and the care-team strings into
 * ClientRecordListScreen. That screen supplies the header, the record picker, and the loading,
 * error and empty states.
 */
package ca.qualalor.oncallhealthandroid.myhealth.careteam

import androidx.compose.runtime.Composable
import androidx.paging.compose.collectAsLazyPagingItems
import ca.qualalor.oncallhealthandroid.R
import ca.qualalor.oncallhealthandroid.models.CareTeamMember
import ca.qualalor.oncallhealthandroid.myhealth.ClientRecordListScreen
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
    // Each member is drawn by CareTeamMemberCard with no tap handler, so this list opens no
    // details view.
    ClientRecordListScreen(
        titleRes = R.string.care_team,
        onBackClick = onBack,
        viewModel = viewModel,
        pagingItems = viewModel.careTeamListItems.collectAsLazyPagingItems(),
        emptyStringRes = R.string.no_care_team,
        errorStringRes = R.string.care_team_error,
    ) { careTeamMember ->
        CareTeamMemberCard(careTeamMember)
    }
}
