/*
 * Shows one lab result, passed in as an intent extra, on a themed Compose screen whose back action
 * closes the activity.
 */
package ca.qualalor.oncallhealthandroid.myhealth.labresults.details

import android.os.Bundle
import android.os.Parcelable
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.remember
import ca.qualalor.oncallhealthandroid.compose.ui.theme.WhitelabelTheme
import ca.qualalor.oncallhealthandroid.models.LabResult

class LabResultDetailsActivity : ComponentActivity() {

    companion object {
        /**
         * Callers must put the LabResult under this key.
         */
        const val EXTRA_LAB_RESULT = "lab_result"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // If the extra is missing or is not a LabResult, onCreate returns before setContent, so no
        // content is set.
        val labResult = intent.getParcelableExtra<Parcelable>(EXTRA_LAB_RESULT) as? LabResult ?: return

        setContent {
            WhitelabelTheme {
                // The onBack lambda is remembered per activity, so recompositions reuse the same
                // instance.
                LabResultDetailsScreen(
                    labResult = labResult,
                    onBack = remember(this@LabResultDetailsActivity) { { finish() } },
                )
            }
        }
    }
}
