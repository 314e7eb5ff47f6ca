/*
 * Shows an optional "last updated" banner above a dropdown for choosing which client record to
 * view, stacked in one column. The public composable decides which parts appear: the banner
 * depends on a flag, and the picker appears only when there are at least two records. The private
 * picker works with plain name strings and reports the chosen position, which the public
 * composable turns back into the matching record for its caller. Two previews render the layout
 * with and without the banner.
 */
package ca.qualalor.oncallhealthandroid.myhealth

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import ca.qualalor.oncallhealthandroid.R
import ca.qualalor.oncallhealthandroid.compose.components.OCDropdownMenu
import ca.qualalor.oncallhealthandroid.compose.ui.theme.PreviewTheme
import ca.qualalor.oncallhealthandroid.helpers.formattedDateWithoutDayOfWeek
import ca.qualalor.oncallhealthandroid.helpers.formattedTime
import ca.qualalor.oncallhealthandroid.models.ClientRecord
import ca.qualalor.oncallhealthandroid.models.fullName

import java.util.Date

/**
 * Holds no selection state of its own: the caller supplies the current record and gets the newly
 * chosen one through onClientRecordSelected, so it must feed that choice back in as
 * selectedClientRecord for the dropdown to change.
 */
@Composable
fun UserPickerAndBanner(
    showBanner: Boolean,
    lastUpdated: Date,
    clientRecords: List<ClientRecord>,
    selectedClientRecord: ClientRecord,
    onClientRecordSelected: (ClientRecord) -> Unit,
    modifier: Modifier = Modifier
) {
    Column(modifier = modifier) {
        if (showBanner) {
            LastUpdatedBanner(lastUpdated)
        }
        // The picker is only shown when there is more than one record to choose from
        if (clientRecords.count() > 1) {
            // Names are mapped in the same order as clientRecords, so the index the dropdown
            // reports lines up with the list. With records for Jane Doe and John Doe, picking
            // position 1 calls onClientRecordSelected with the John Doe record.
            UserPicker(
                clientNames = clientRecords.map { it.fullName },
                selectedClientName = selectedClientRecord.fullName,
                onSelectClientRecordIndex = {
                    onClientRecordSelected(clientRecords[it])
                }
            )
            // The divider is inside the same condition, so it appears and disappears together with
            // the picker.
            Divider(modifier = Modifier.padding(top = 16.dp))
        }
    }
}

/**
 * Draws a full-width rounded box with a border and renders lastUpdated as text inside it.
 */
@Composable
private fun LastUpdatedBanner(lastUpdated: Date) {
    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 8.dp),
        shape = RoundedCornerShape(6.dp),
        color = colorResource(R.color.disabledBackground),
        border = BorderStroke(1.dp, colorResource(R.color.stroke))
    ) {
        // The time is passed before the date, so the string resource's placeholders must expect
        // them in that order.
        Text(
            text = stringResource(
                R.string.last_updated,
                lastUpdated.formattedTime,
                lastUpdated.formattedDateWithoutDayOfWeek
            ),
            modifier = Modifier.padding(horizontal = 12.dp, vertical = 8.dp),
            color = colorResource(R.color.minimum),
            fontSize = 13.sp,
            fontWeight = FontWeight.SemiBold
        )
    }
}


/**
 * Works only with display strings and reports a position rather than a record, leaving the lookup
 * of the record to UserPickerAndBanner.
 */
@Composable
private fun UserPicker(
    clientNames: List<String>,
    selectedClientName: String,
    onSelectClientRecordIndex: (Int) -> Unit
) {
    Column(modifier = Modifier) {
        // The current value is given as a name string, while a choice comes back as an index into
        // dropdownValues.
        OCDropdownMenu(
            modifier = Modifier.padding(top = 12.dp),
            label = stringResource(R.string.view_by_user),
            dropdownHint = "",
            dropdownValues = clientNames,
            selectedDropdownValue = selectedClientName,
            onSelectDropdownValueIndex = onSelectClientRecordIndex
        )
    }
}

/**
 * Two records make the picker appear, and the flag shows the banner above it.
 */
@Preview
@Composable
fun PreviewUserPickerAndBanner() = PreviewTheme {
    UserPickerAndBanner(
        showBanner = true,
        lastUpdated = Date(),
        clientRecords = listOf(
            ClientRecord(
                subjectId = "1",
                firstName = "Jane",
                lastName = "Doe"
            ),
            ClientRecord(
                subjectId = "1",
                firstName = "John",
                lastName = "Doe"
            ),
        ),
        selectedClientRecord = ClientRecord(
            subjectId = "2",
            firstName = "John",
            lastName = "Doe"
        ),
        onClientRecordSelected = { }
    )
}

/**
 * Uses the same records as the first preview but with the flag off, so only the picker and its
 * divider render.
 */
@Preview
@Composable
fun PreviewUserPickerWithoutBanner() = PreviewTheme {
    UserPickerAndBanner(
        showBanner = false,
        lastUpdated = Date(),
        clientRecords = listOf(
            ClientRecord(
                subjectId = "1",
                firstName = "Jane",
                lastName = "Doe"
            ),
            ClientRecord(
                subjectId = "1",
                firstName = "John",
                lastName = "Doe"
            ),
        ),
        selectedClientRecord = ClientRecord(
            subjectId = "2",
            firstName = "John",
            lastName = "Doe"
        ),
        onClientRecordSelected = { }
    )
}
