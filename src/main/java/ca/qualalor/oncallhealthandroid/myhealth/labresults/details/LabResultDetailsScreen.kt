/*
 * Maps a LabResult onto RecordDetailsScreen rows. Also provides sample content for previews, built
 * on the same screen.
 */
package ca.qualalor.oncallhealthandroid.myhealth.labresults.details

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import ca.qualalor.oncallhealthandroid.R
import ca.qualalor.oncallhealthandroid.helpers.formattedDateWithoutDayOfWeek
import ca.qualalor.oncallhealthandroid.models.LabResult
import ca.qualalor.oncallhealthandroid.myhealth.RecordDetailsScreen
import java.util.Date

/**
 * All fields of one lab result, titled with the test name.
 */
@Composable
fun LabResultDetailsScreen(
    labResult: LabResult,
    onBack: () -> Unit,
) {
    // Rows appear in this order. Dates are formatted with formattedDateWithoutDayOfWeek only when
    // present, and RecordDetailsScreen hides any null field. A null test gives an empty title.
    RecordDetailsScreen(
        title = labResult.test.orEmpty(),
        rows = listOf(
            stringResource(R.string.ordered_by) to labResult.orderedBy,
            stringResource(R.string.result) to labResult.result,
            stringResource(R.string.abnormality) to labResult.abnormality,
            stringResource(R.string.date_ordered) to labResult.dateOrdered?.formattedDateWithoutDayOfWeek,
            stringResource(R.string.date_received) to labResult.dateReceived?.formattedDateWithoutDayOfWeek,
        ),
        onBack = onBack,
    )
}

/**
 * Preview content: the details of a sample lab result.
 */
@Composable
fun SampleLabResultDetailsScreen() {
    // Both dates are set to the current moment, so the shown dates change from day to day; onBack
    // does nothing.
    LabResultDetailsScreen(
        labResult = LabResult(
            id = "1",
            test = "Hemoglobin A1c",
            orderedBy = "Dr. Sample",
            result = "5.4 %",
            abnormality = "Normal",
            dateOrdered = Date(),
            dateReceived = Date(),
        ),
        onBack = {},
    )
}
