/*
 * Activity that reads one Diagnosis from its launching intent and shows it through
 * RecordDetailsScreen under the app theme.
 */
package ca.qualalor.oncallhealthandroid.myhealth.diagnoses.details

import android.os.Bundle
import android.os.Parcelable
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.res.stringResource
import ca.qualalor.oncallhealthandroid.R
import ca.qualalor.oncallhealthandroid.compose.ui.theme.WhitelabelTheme
import ca.qualalor.oncallhealthandroid.helpers.formattedDateWithoutDayOfWeek
import ca.qualalor.oncallhealthandroid.models.Diagnosis
import ca.qualalor.oncallhealthandroid.myhealth.RecordDetailsScreen

/**
 * Details of the diagnosis given as the "diagnosis" extra.
 */
class DiagnosisDetailsActivity : ComponentActivity() {

    companion object {
        /**
         * Callers must put the Diagnosis under this key.
         */
        const val EXTRA_DIAGNOSIS = "diagnosis"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // If the extra is missing or is not a Diagnosis, onCreate returns before setContent, so no
        // content is set.
        val diagnosis = intent.getParcelableExtra<Parcelable>(EXTRA_DIAGNOSIS) as? Diagnosis ?: return

        setContent {
            WhitelabelTheme {
                // A null diagnosis text gives an empty title. A null date gives a null value, and
                // RecordDetailsScreen then drops that row. Back finishes the activity.
                RecordDetailsScreen(
                    title = diagnosis.diagnosis.orEmpty(),
                    rows = listOf(
                        stringResource(R.string.date_diagnosed) to diagnosis.dateDiagnosed?.formattedDateWithoutDayOfWeek,
                    ),
                    onBack = { finish() },
                )
            }
        }
    }
}
