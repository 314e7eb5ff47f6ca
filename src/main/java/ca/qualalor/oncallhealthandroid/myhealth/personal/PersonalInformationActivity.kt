/*
 * Opens the personal information screen. It reads a required ShowPersonalInformation extra, plus
 * optional client records and a starting tab, from the intent. It passes the records to the
 * injected view model and then renders the Compose screen. If the ShowPersonalInformation extra is
 * missing or of another type, onCreate returns before setContent, so no screen content is set.
 */
package ca.qualalor.oncallhealthandroid.myhealth.personal

import android.os.Bundle
import android.os.Parcelable
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import ca.qualalor.oncallhealthandroid.compose.ui.theme.WhitelabelTheme
import ca.qualalor.oncallhealthandroid.models.ClientRecords
import ca.qualalor.oncallhealthandroid.myhealth.ShowPersonalInformation
import org.koin.android.ext.android.inject

class PersonalInformationActivity : ComponentActivity() {


    private val viewModel: PersonalInformationViewModel by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val show = intent.getParcelableExtra<Parcelable>(
            EXTRA_SHOW_PERSONAL_INFORMATION
        ) as? ShowPersonalInformation ?: return

        val clientRecords = intent.getParcelableExtra<Parcelable>(EXTRA_CLIENT_RECORDS) as? ClientRecords
        // A missing or mismatched tab extra is left null here and becomes Demographics when the
        // screen is built.
        val tab = (intent.getSerializableExtra(EXTRA_SELECTED_TAB) as? PersonalInformationTab)

        // A missing or empty records extra arrives as an empty list, which makes the view model
        // fetch records itself.
        viewModel.updateClientRecordsOrFetch(clientRecords?.results ?: emptyList())

        setContent {
            WhitelabelTheme {
                PersonalInformationScreen(
                    onNavigateBack = { finish() },
                    initialSelectedTab = tab ?: PersonalInformationTab.Demographics,
                    show = show,
                    viewModel = viewModel,
                )
            }
        }

    }

    companion object {
        const val EXTRA_SHOW_PERSONAL_INFORMATION = "show_personal_information"
        const val EXTRA_CLIENT_RECORDS = "client_records"
        const val EXTRA_SELECTED_TAB = "selected_tab"
    }
}
