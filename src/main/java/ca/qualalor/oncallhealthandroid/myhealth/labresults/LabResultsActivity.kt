/*
 * Hosts the lab results list screen: it reads client records from the launching intent, hands
 * their lab results to the injected view model, then shows the Compose screen, which finishes the
 * activity from its button and opens a details activity for a tapped item.
 */
package ca.qualalor.oncallhealthandroid.myhealth.labresults

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable

import androidx.activity.compose.setContent
import androidx.activity.ComponentActivity

import ca.qualalor.oncallhealthandroid.compose.ui.theme.WhitelabelTheme
import ca.qualalor.oncallhealthandroid.models.ClientRecords
import ca.qualalor.oncallhealthandroid.models.LabResult
import ca.qualalor.oncallhealthandroid.myhealth.labresults.details.LabResultDetailsActivity

import org.koin.android.ext.android.inject

class LabResultsActivity : ComponentActivity() {
    private val viewModel: LabResultsViewModel by inject()

    companion object {
        const val EXTRA_CLIENT_RECORDS = "client_records"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The safe cast yields null when the extra is absent or is another Parcelable type, and
        // either case reaches the view model as an empty list.
        val records = intent.getParcelableExtra<Parcelable>(EXTRA_CLIENT_RECORDS) as? ClientRecords
        viewModel.updateClientRecordsOrFetch(records?.results ?: emptyList())

        setContent {
            WhitelabelTheme {
                LabResultsScreen(
                    onButtonClick = this::finish,
                    onItemClick = this::goToDetails,
                    viewModel = viewModel
                )
            }
        }
    }

    private fun goToDetails(labResult: LabResult) {
        val intent = Intent(this, LabResultDetailsActivity::class.java)
        // The tapped result travels to the details screen as an intent extra under this key.
        intent.putExtra("lab_result", labResult)
        startActivity(intent)
    }
}
