/*
 * Reads the client records passed in the launch intent, hands their results to the injected view
 * model and shows the diagnoses screen. Back finishes the activity, and tapping a diagnosis opens
 * a details screen with that diagnosis as an extra.
 */
package ca.qualalor.oncallhealthandroid.myhealth.diagnoses

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import androidx.activity.compose.setContent
import androidx.activity.ComponentActivity
import ca.qualalor.oncallhealthandroid.compose.ui.theme.WhitelabelTheme
import ca.qualalor.oncallhealthandroid.models.ClientRecords
import ca.qualalor.oncallhealthandroid.models.Diagnosis
import ca.qualalor.oncallhealthandroid.myhealth.diagnoses.details.DiagnosisDetailsActivity
import org.koin.android.ext.android.inject

internal class DiagnosesActivity : ComponentActivity() {
    private val viewModel: DiagnosesViewModel by inject()

    companion object {
        const val EXTRA_CLIENT_RECORDS = "client_records"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The extra is read as a plain Parcelable and cast with as?, so a missing extra or one of
        // another type gives null instead of throwing.
        val records = intent.getParcelableExtra<Parcelable>(EXTRA_CLIENT_RECORDS) as? ClientRecords
        // Null records or null results both turn into an empty list.
        viewModel.updateClientRecordsOrFetch(records?.results ?: listOf())

        setContent {
            WhitelabelTheme {
                DiagnosesScreen(
                    viewModel = viewModel,
                    onBackClick = { finish() },
                    onDiagnosisClick = ::goToDetails,
                )
            }
        }
    }

    private fun goToDetails(diagnosis: Diagnosis) {
        val intent =
            Intent(this, DiagnosisDetailsActivity::class.java).apply {
                // The diagnosis goes under the literal key "diagnosis", not a shared constant, so
                // the receiving side must use the same string.
                putExtra("diagnosis", diagnosis)
            }
        startActivity(intent)
    }
}
