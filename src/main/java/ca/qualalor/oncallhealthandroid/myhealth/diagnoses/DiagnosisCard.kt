/*
 * Maps a Diagnosis onto the shared data card. The diagnosis text becomes the title, a fixed info
 * icon is shown, and a date-diagnosed row appears only when a date exists. Clicks are forwarded as
 * given, and the default onClick does nothing. Two previews render the card with and without a
 * date, each in light and dark.
 */
package ca.qualalor.oncallhealthandroid.myhealth.diagnoses

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.PreviewLightDark
import androidx.compose.ui.unit.dp
import ca.qualalor.oncallhealthandroid.R
import ca.qualalor.oncallhealthandroid.compose.components.DataCard
import ca.qualalor.oncallhealthandroid.compose.components.DataCardMetadata
import ca.qualalor.oncallhealthandroid.compose.components.DataCardUiState
import ca.qualalor.oncallhealthandroid.compose.ui.theme.PreviewTheme
import ca.qualalor.oncallhealthandroid.helpers.formattedDateWithoutDayOfWeek
import ca.qualalor.oncallhealthandroid.models.Diagnosis

@Composable
internal fun DiagnosisCard(
    diagnosis: Diagnosis,
    modifier: Modifier = Modifier,
    onClick: () -> Unit = {},
) {
    // A null diagnosis text falls back to an empty title rather than failing.
    val dataCardUiState =
        DataCardUiState(
            title = diagnosis.diagnosis.orEmpty(),
            iconResourceId = R.drawable.ic_info_circle,
            metadata =
                listOfNotNull(
                    diagnosis.dateDiagnosed?.let { date ->
                        DataCardMetadata(
                            title = stringResource(id = R.string.date_diagnosed),
                            value = date.formattedDateWithoutDayOfWeek,
                        )
                    },
                ),
        )

    // The caller's modifier is passed through, so callers such as the previews set padding.
    DataCard(
        uiState = dataCardUiState,
        onClick = onClick,
        modifier = modifier,
    )
}

@PreviewLightDark
@Composable
fun PreviewDiagnosisCard() {
    // PreviewTheme supplies the theme the card reads its colours and type from.
    PreviewTheme {
        DiagnosisCard(
            diagnosis = previewDiagnosis,
            modifier = Modifier.padding(horizontal = 16.dp),
        )
    }
}

@PreviewLightDark
@Composable
fun PreviewDiagnosisCardNoDate() {
    // With no date, listOfNotNull drops the null row, so the card shows a title with no metadata.
    PreviewTheme {
        DiagnosisCard(
            diagnosis = previewDiagnosisNoDate,
            modifier = Modifier.padding(horizontal = 16.dp),
        )
    }
}
