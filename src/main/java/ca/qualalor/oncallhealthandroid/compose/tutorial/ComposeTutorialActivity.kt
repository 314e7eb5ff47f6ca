/*
 * Shows one tutorial screen with a title, a body text and a done button, and reports how it was
 * left through the activity result. The extra read in onCreate decides what back does. askToSkip
 * is the only UI state and decides whether the skip dialog is composed. Every exit goes through
 * finishWith.
 */
package ca.qualalor.oncallhealthandroid.compose.tutorial

import android.app.Activity
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.BackHandler
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.AlertDialog
import androidx.compose.material.Button
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ca.qualalor.oncallhealthandroid.R
import ca.qualalor.oncallhealthandroid.compose.ui.theme.WhitelabelTheme

/**
 * The app tutorial. Finishing it returns RESULT_OK (onboarding then clears its show_tutorial flag);
 * backing out returns RESULT_CANCELED. During onboarding ("show_skip_dialog", default true) back
 * first asks whether to skip, and skipping counts as finished; from Help it just closes.
 */
class ComposeTutorialActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The BackHandler lambda captures this value. It is not Compose state, so it stays fixed
        // for this activity instance.
        val showSkipDialog = intent.getBooleanExtra("show_skip_dialog", true)

        setContent {
            WhitelabelTheme {
                // rememberSaveable keeps the dialog open across rotation and other configuration
                // changes. Plain remember would lose it.
                var askToSkip by rememberSaveable { mutableStateOf(false) }
                // Back is always intercepted, so the activity never closes through the default
                // back action. When the flag is true, back only opens the dialog.
                BackHandler {
                    if (showSkipDialog) askToSkip = true else finishWith(Activity.RESULT_CANCELED)
                }
                Surface(color = colorResource(R.color.background), modifier = Modifier.fillMaxSize()) {
                    Column(
                        modifier = Modifier.padding(24.dp),
                        verticalArrangement = Arrangement.spacedBy(16.dp)
                    ) {
                        Text(
                            text = stringResource(R.string.tutorial_title),
                            color = colorResource(R.color.text),
                            fontSize = 22.sp,
                            fontWeight = FontWeight.Bold
                        )
                        Text(
                            text = stringResource(R.string.tutorial_body),
                            color = colorResource(R.color.text),
                            fontSize = 17.sp
                        )
                        // Finishes with RESULT_OK whatever the flag is.
                        Button(
                            onClick = { finishWith(Activity.RESULT_OK) },
                            modifier = Modifier.fillMaxWidth()
                        ) {
                            Text(stringResource(R.string.tutorial_done))
                        }
                    }
                }
                if (askToSkip) {
                    // Back or a tap outside calls onDismissRequest, which, like the continue
                    // button, only closes the dialog. The skip button gives the same RESULT_OK as
                    // the done button.
                    AlertDialog(
                        onDismissRequest = { askToSkip = false },
                        title = { Text(stringResource(R.string.tutorial_skip_title)) },
                        confirmButton = {
                            TextButton(onClick = { finishWith(Activity.RESULT_OK) }) {
                                Text(stringResource(R.string.tutorial_skip))
                            }
                        },
                        dismissButton = {
                            TextButton(onClick = { askToSkip = false }) {
                                Text(stringResource(R.string.tutorial_continue))
                            }
                        }
                    )
                }
            }
        }
    }

    /**
     * The result is set before finish, because the caller receives it when the activity finishes.
     */
    private fun finishWith(resultCode: Int) {
        setResult(resultCode)
        finish()
    }
}
