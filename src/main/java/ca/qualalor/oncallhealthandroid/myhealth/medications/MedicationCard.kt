/*
 * Shows one medication as a clickable data card, plus two previews. MedicationCard maps a
 * Medication onto a DataCardUiState and passes it to DataCard together with the caller's modifier
 * and click handler. The previews build their medications through medicationFactory: one has a
 * name and a dosage, the other has both set to null.
 */
package ca.qualalor.oncallhealthandroid.myhealth.medications

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview

import ca.qualalor.oncallhealthandroid.R
import ca.qualalor.oncallhealthandroid.compose.components.DataCard
import ca.qualalor.oncallhealthandroid.compose.components.DataCardMetadata
import ca.qualalor.oncallhealthandroid.compose.components.DataCardUiState
import ca.qualalor.oncallhealthandroid.compose.ui.theme.PreviewTheme
import ca.qualalor.oncallhealthandroid.models.Medication

@Composable
fun MedicationCard(
    medication: Medication,
    modifier: Modifier = Modifier,
    onClick: () -> Unit = {}
) {
    // A null name becomes an empty title. A null dosageInstructions leaves the metadata list
    // empty, so the card shows no dosage row at all instead of one with a blank value.
    DataCard(
        uiState = DataCardUiState(
            title = medication.medicationName.orEmpty(),
            iconResourceId = R.drawable.ic_info_circle,
            metadata = listOfNotNull(medication.dosageInstructions?.let {
                // The label comes from stringResource, which has to be read during composition;
                // that holds here because the let block runs inside this composable call.
                DataCardMetadata(stringResource(R.string.dosage), it)
            })
        ),
        modifier = modifier,
        onClick = onClick
    )
}

@Preview
@Composable
fun PreviewMedicationCard() {
    PreviewTheme {
        MedicationCard(
            medicationFactory.createFromDefinition(
                MedicationFactory.MedicationDefinition(
                    id = "1",
                    medicationName = "Ibuprofen",
                    dosageInstructions = "2 tabs daily by mouth"
                )
            )
        )
    }
}

/**
 * This preview covers the empty-title, no-metadata path.
 */
@Preview
@Composable
fun PreviewMedicationCardNoDosageInstructions() {
    PreviewTheme {
        MedicationCard(
            medicationFactory.createFromDefinition(
                MedicationFactory.MedicationDefinition(
                    id = "1",
                    dosageInstructions = null,
                    medicationName = null
                )
            )
        )
    }
}
