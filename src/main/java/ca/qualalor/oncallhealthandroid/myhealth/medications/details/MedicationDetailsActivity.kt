/*
 * Activity that reads one Medication from its launching intent and shows its fields through
 * RecordDetailsScreen under the app theme.
 */
package ca.qualalor.oncallhealthandroid.myhealth.medications.details

import android.os.Bundle
import android.os.Parcelable
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.res.stringResource
import ca.qualalor.oncallhealthandroid.R
import ca.qualalor.oncallhealthandroid.compose.ui.theme.WhitelabelTheme
import ca.qualalor.oncallhealthandroid.helpers.formattedDateWithoutDayOfWeek
import ca.qualalor.oncallhealthandroid.models.Medication
import ca.qualalor.oncallhealthandroid.myhealth.RecordDetailsScreen

/**
 * Details of the medication given as the "medication" extra.
 */
class MedicationDetailsActivity : ComponentActivity() {

    companion object {
        /**
         * Callers must store the Medication under this key.
         */
        const val EXTRA_MEDICATION = "medication"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // If the extra is absent or is not a Medication, onCreate returns before setContent and
        // nothing is drawn.
        val medication = intent.getParcelableExtra<Parcelable>(EXTRA_MEDICATION) as? Medication ?: return

        setContent {
            WhitelabelTheme {
                // Rows keep this order, and RecordDetailsScreen hides any null field. The info URL
                // is shown as plain text. stringResource is called inside setContent because it
                // needs the composition.
                RecordDetailsScreen(
                    title = medication.medicationName.orEmpty(),
                    rows = listOf(
                        stringResource(R.string.dosage) to medication.dosageInstructions,
                        stringResource(R.string.quantity) to medication.quantity,
                        stringResource(R.string.approved_on) to medication.approvedOn?.formattedDateWithoutDayOfWeek,
                        stringResource(R.string.more_information) to medication.medicationInfoUrl,
                    ),
                    onBack = { finish() },
                )
            }
        }
    }
}
