/*
 * Lists the view model's providers in a ListView built in code and opens the chosen provider's
 * booking URL in WebViewActivity for a result. Whatever result the booking page returns,
 * onActivityResult sets RESULT_OK and finishes. The caller therefore sees success once any
 * provider was opened. The up button finishes with no result set.
 */
package ca.qualalor.oncallhealthandroid.appointments.bookAnAppointment

import android.content.Intent
import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.appcompat.app.AppCompatActivity
import ca.qualalor.oncallhealthandroid.R
import ca.qualalor.oncallhealthandroid.api.UserProvider
import ca.qualalor.oncallhealthandroid.appointments.bookAnAppointment.viewmodels.ChooseAProviderViewModel
import ca.qualalor.oncallhealthandroid.components.WebViewActivity
import org.koin.android.ext.android.inject

/**
 * Lists the patient's previous providers; choosing one opens that provider's booking page, and
 * the activity finishes when the booking page closes.
 */
class ChooseAProviderActivity : AppCompatActivity() {
    private val userProvider: UserProvider by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.choose_a_provider)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // A missing or mistyped extra falls back to BOOK_AN_APPOINTMENT, the only value ViewMode
        // declares.
        val viewMode = intent.getSerializableExtra(ChooseAProviderViewModel.ViewMode::class.java.simpleName)
            as? ChooseAProviderViewModel.ViewMode ?: ChooseAProviderViewModel.ViewMode.BOOK_AN_APPOINTMENT
        val viewModel = ChooseAProviderViewModel(userProvider, viewMode)

        val list = ListView(this)
        // A fixed id lets the list's state be saved and restored with the activity.
        list.id = R.id.providers_list
        // Each row shows the provider's name, else its booking URL, else an empty string; row
        // positions match the indexes of viewModel.providers.
        list.adapter = ArrayAdapter(
            this, android.R.layout.simple_list_item_1,
            viewModel.providers.map { it.name ?: it.bookingUrl ?: "" }
        )
        // The position indexes the same providers list the adapter was built from.
        list.setOnItemClickListener { _, _, position, _ ->
            @Suppress("DEPRECATION")
            startActivityForResult(
                Intent(this, WebViewActivity::class.java)
                    .putExtra("website_address", viewModel.providers[position].bookingUrl)
                    .putExtra("auto_login", true),
                BOOKING_REQUEST_CODE
            )
        }
        setContentView(list)
    }

    @Deprecated("Deprecated in Java")
    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // super runs for every code; only BOOKING_REQUEST_CODE finishes the screen, whatever
        // resultCode it carries.
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == BOOKING_REQUEST_CODE) {
            setResult(RESULT_OK)
            finish()
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        finish()
        return true
    }

    companion object {
        private const val BOOKING_REQUEST_CODE = 1
    }
}
