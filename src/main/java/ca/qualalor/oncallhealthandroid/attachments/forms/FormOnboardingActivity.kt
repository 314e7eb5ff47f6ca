package ca.qualalor.oncallhealthandroid.attachments.forms

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Button
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ca.qualalor.oncallhealthandroid.R
import ca.qualalor.oncallhealthandroid.attachments.AttachmentsPagerFragmentWrapper
import ca.qualalor.oncallhealthandroid.compose.ui.theme.WhitelabelTheme

/**
 * Onboarding step shown by MainActivity (request 28) when forms wait for the patient. Extras:
 * "INCOMPLETE_FORM_COUNT" (Int) and "HAS_REQUIRED_FORM" (Boolean). "Complete forms" opens the
 * documents screen and returns RESULT_OK when the patient comes back; without a required form the
 * step can be skipped (RESULT_CANCELED). MainActivity continues onboarding on either result.
 */
class FormOnboardingActivity : ComponentActivity() {

    private val formsResultHandler =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            setResult(Activity.RESULT_OK)
            finish()
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val incompleteFormCount = intent.getIntExtra("INCOMPLETE_FORM_COUNT", 0)
        val hasRequiredForm = intent.getBooleanExtra("HAS_REQUIRED_FORM", false)

        setContent {
            WhitelabelTheme {
                Surface(color = colorResource(R.color.background), modifier = Modifier.fillMaxSize()) {
                    Column(
                        modifier = Modifier.padding(24.dp),
                        verticalArrangement = Arrangement.spacedBy(16.dp)
                    ) {
                        Text(
                            text = stringResource(R.string.forms_onboarding_title),
                            color = colorResource(R.color.text),
                            fontSize = 22.sp,
                            fontWeight = FontWeight.Bold
                        )
                        Text(
                            text = pluralStringResource(R.plurals.incomplete_forms, incompleteFormCount, incompleteFormCount),
                            color = colorResource(R.color.text),
                            fontSize = 17.sp
                        )
                        if (hasRequiredForm) {
                            Text(
                                text = stringResource(R.string.forms_onboarding_required),
                                color = colorResource(R.color.alert),
                                fontSize = 15.sp
                            )
                        }
                        Button(
                            onClick = {
                                formsResultHandler.launch(
                                    Intent(this@FormOnboardingActivity, AttachmentsPagerFragmentWrapper::class.java)
                                )
                            },
                            modifier = Modifier.fillMaxWidth()
                        ) {
                            Text(stringResource(R.string.complete_forms))
                        }
                        if (!hasRequiredForm) {
                            TextButton(
                                onClick = {
                                    setResult(Activity.RESULT_CANCELED)
                                    finish()
                                },
                                modifier = Modifier.fillMaxWidth()
                            ) {
                                Text(stringResource(R.string.skip_for_now))
                            }
                        }
                    }
                }
            }
        }
    }
}
