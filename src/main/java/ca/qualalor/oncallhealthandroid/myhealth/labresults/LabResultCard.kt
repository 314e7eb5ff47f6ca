/*
 * Renders one lab result as a tappable data card, titled by the test name, with up to three
 * labelled metadata rows built from whichever of the result, abnormality and order date are
 * present.
 */
package ca.qualalor.oncallhealthandroid.myhealth.labresults

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview

import ca.qualalor.oncallhealthandroid.R
import ca.qualalor.oncallhealthandroid.compose.components.DataCard
import ca.qualalor.oncallhealthandroid.compose.components.DataCardMetadata
import ca.qualalor.oncallhealthandroid.compose.components.DataCardUiState
import ca.qualalor.oncallhealthandroid.compose.ui.theme.PreviewTheme
import ca.qualalor.oncallhealthandroid.helpers.formattedDateWithoutDayOfWeek
import ca.qualalor.oncallhealthandroid.models.LabResult

@Composable
fun LabResultCard(
    labResult: LabResult,
    modifier: Modifier = Modifier,
    onClick: () -> Unit = {}
) {
    // listOfNotNull drops absent fields but keeps this order, so a result with only a value and an
    // order date shows two rows: the result first, then the formatted date.
    val metadata = listOfNotNull(
        labResult.result?.let {
            DataCardMetadata(stringResource(R.string.result), it)
        },
        labResult.abnormality?.let {
            DataCardMetadata(stringResource(R.string.abnormality), it)
        },
        labResult.dateOrdered?.let {
            DataCardMetadata(stringResource(R.string.date_ordered), it.formattedDateWithoutDayOfWeek)
        }
    )

    // A missing test name gives an empty title rather than a null.
    DataCard(
        uiState = DataCardUiState(
            title = labResult.test ?: "",
            iconResourceId = R.drawable.ic_info_circle,
            metadata = metadata
        ),
        modifier = modifier,
        onClick = onClick
    )
}

@Preview(showBackground = true)
@Composable
fun PreviewLabResultCard() {
    PreviewTheme {}
}
