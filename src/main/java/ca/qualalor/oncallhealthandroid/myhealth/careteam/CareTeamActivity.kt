/*
 * Hosts the care team screen: it reads client records from the launching intent, passes them to
 * the injected view model, then shows CareTeamScreen in the app theme, where back closes the
 * activity.
 */
package ca.qualalor.oncallhealthandroid.myhealth.careteam

import android.os.Bundle
import android.os.Parcelable
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import ca.qualalor.oncallhealthandroid.compose.ui.theme.WhitelabelTheme
import ca.qualalor.oncallhealthandroid.models.ClientRecords
import org.koin.android.ext.android.inject

class CareTeamActivity : ComponentActivity() {

    companion object {
        const val EXTRA_CLIENT_RECORDS = "client_records"
    }

    private val viewModel: CareTeamViewModel by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        
        // A missing extra, or a Parcelable that is not ClientRecords, falls back to an empty list
        // instead of failing.
        val clientRecords = (intent.getParcelableExtra<Parcelable>(EXTRA_CLIENT_RECORDS) as? ClientRecords)?.results ?: emptyList()
        viewModel.updateClientRecordsOrFetch(clientRecords)
        
        setContent {
            WhitelabelTheme {
                CareTeamScreen(
                    onBack = { finish() },
                    viewModel = viewModel
                )
            }
        }
    }
}
