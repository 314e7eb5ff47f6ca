/*
 * Shared details layout for the diagnosis, lab result and medication detail views. Callers pass
 * label/value pairs in display order, and this screen drops the empty ones, so call sites need no
 * null checks.
 */
package ca.qualalor.oncallhealthandroid.myhealth

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ca.qualalor.oncallhealthandroid.R
import ca.qualalor.oncallhealthandroid.compose.components.Header
import ca.qualalor.oncallhealthandroid.compose.components.HeaderIconButton

/**
 * Details of one record item (a lab result, a medication, a diagnosis): a header with a back
 * button and one label/value row per field that has a value.
 */
@Composable
fun RecordDetailsScreen(
    title: String,
    rows: List<Pair<String, String?>>,
    onBack: () -> Unit,
) {
    Scaffold(
        topBar = {
            Header(
                title = title,
                backButton = HeaderIconButton(R.drawable.ic_chevron_left, onBack),
            )
        },
        backgroundColor = colorResource(id = R.color.background),
    ) { paddingValues ->
        Column(
            modifier = Modifier
                .padding(paddingValues)
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 16.dp),
        ) {
            // Rows with a null or blank value are skipped, and the rest keep their order. For
            // example, [(Dosage, null), (Quantity, 30)] draws only the Quantity row.
            rows.filter { !it.second.isNullOrBlank() }.forEach { (label, value) ->
                Text(
                    text = label,
                    modifier = Modifier.padding(top = 16.dp),
                    color = colorResource(id = R.color.minimum),
                    fontSize = 13.sp,
                    fontWeight = FontWeight.SemiBold,
                )
                // orEmpty only satisfies the nullable type from destructuring; after the filter
                // the value is never null.
                Text(
                    text = value.orEmpty(),
                    modifier = Modifier.padding(top = 4.dp, bottom = 12.dp),
                    color = colorResource(id = R.color.text),
                    fontSize = 17.sp,
                )
                // A divider follows every row, including the last.
                Divider()
            }
        }
    }
}
