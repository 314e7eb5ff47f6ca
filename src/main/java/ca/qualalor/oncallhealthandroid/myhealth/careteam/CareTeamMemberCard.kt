/*
 * Renders one care team member as a DataCard, with the member's name as the title and at most one
 * metadata row, for the role.
 */
package ca.qualalor.oncallhealthandroid.myhealth.careteam

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import ca.qualalor.oncallhealthandroid.R
import ca.qualalor.oncallhealthandroid.compose.components.DataCard
import ca.qualalor.oncallhealthandroid.compose.components.DataCardMetadata
import ca.qualalor.oncallhealthandroid.compose.components.DataCardUiState
import ca.qualalor.oncallhealthandroid.compose.ui.theme.PreviewTheme
import ca.qualalor.oncallhealthandroid.models.CareTeamMember

@Composable
fun CareTeamMemberCard(
    careTeamMember: CareTeamMember,
    modifier: Modifier = Modifier
) {
    // A null name gives an empty title, and the card is still drawn.
    val userSummary = careTeamMember.name.orEmpty()
    // The role row is built only when role is non-null, using the localized role label as its
    // title.
    val roleMetadata = careTeamMember.role?.let { role ->
        DataCardMetadata(
            title = stringResource(R.string.role_label),
            value = role
        )
    }
    // listOfNotNull drops a null role entry, so a member without a role has an empty metadata
    // list.
    val metadata = listOfNotNull(roleMetadata)
    
    DataCard(
        uiState = DataCardUiState(
            title = userSummary,
            metadata = metadata
        ),
        modifier = modifier,
        false
    )
}

@Preview(showBackground = true)
@Composable
fun PreviewCareTeamMemberCard() = PreviewTheme {

}
