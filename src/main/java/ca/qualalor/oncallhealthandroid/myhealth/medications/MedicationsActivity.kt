/*
 * Hosts the medications list screen. onCreate reads any client records passed in the launching
 * intent and hands their results to the view model through updateClientRecordsOrFetch. It then
 * sets the Compose content. Tapping a medication opens the details activity for it, and back
 * finishes this activity.
 */
package ca.qualalor.oncallhealthandroid.myhealth.medications

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent

import ca.qualalor.oncallhealthandroid.compose.ui.theme.WhitelabelTheme
import ca.qualalor.oncallhealthandroid.models.ClientRecords
import ca.qualalor.oncallhealthandroid.models.Medication
import ca.qualalor.oncallhealthandroid.myhealth.medications.details.MedicationDetailsActivity

import org.koin.android.ext.android.inject

class MedicationsActivity : ComponentActivity() {

    private val viewModel: MedicationsViewModel by inject()

    companion object {
        const val EXTRA_CLIENT_RECORDS = "client_records"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra or a Parcelable of another type both give null here, and the next line
        // turns that into an empty list.
        val clientRecords = intent.getParcelableExtra<Parcelable>(EXTRA_CLIENT_RECORDS) as? ClientRecords
        viewModel.updateClientRecordsOrFetch(clientRecords?.results ?: emptyList())

        setContent {
            WhitelabelTheme {
                MedicationsScreen(
                    onBackClick = { finish() },
                    onSelectFromOnClientOptions = { goToDetails(it) },
                    viewModel = viewModel,
                )
            }
        }
    }

    internal fun goToDetails(medication: Medication) {
        // Passes the medication under the literal key "medication", which, unlike
        // EXTRA_CLIENT_RECORDS, has no named constant.
        startActivity(
            Intent(this, MedicationDetailsActivity::class.java)
                .putExtra("medication", medication)
        )
    }
}
