/*
 * Builds a Compose form with two password fields, an error line and a save button, with all four
 * pieces of state held by remember inside setContent. Pressing save marks the form busy, clears
 * any earlier error and calls UserService.resetPassword. Its callback clears the busy flag, then
 * either returns RESULT_OK and finishes or shows the error line and lets the user try again.
 */
package ca.qualalor.oncallhealthandroid.profile.password

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Button
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import ca.qualalor.oncallhealthandroid.R
import ca.qualalor.oncallhealthandroid.api.UserService
import ca.qualalor.oncallhealthandroid.compose.components.Header
import ca.qualalor.oncallhealthandroid.compose.components.HeaderIconButton
import ca.qualalor.oncallhealthandroid.compose.ui.theme.WhitelabelTheme
import org.koin.android.ext.android.inject

/**
 * Changes the signed-in user's password: the current one and the new one go to the server, which
 * refuses a wrong current password. On success the screen closes with RESULT_OK.
 */
class ResetPasswordActivity : ComponentActivity() {
    /**
     * Koin resolves the service lazily, so it is first looked up on the first save tap.
     */
    private val userService: UserService by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContent {
            WhitelabelTheme {
                // Both texts are hoisted state so the button's enabled check can read them on
                // every recomposition.
                var currentPassword by remember { mutableStateOf("") }
                var newPassword by remember { mutableStateOf("") }
                // While a request is in flight the button is disabled, so a second tap cannot send
                // a duplicate request.
                var isSaving by remember { mutableStateOf(false) }
                // Reset to false on every save, so an error from an earlier attempt does not stay
                // visible during a retry.
                var showError by remember { mutableStateOf(false) }

                Scaffold(
                    topBar = {
                        Header(
                            title = stringResource(id = R.string.change_password),
                            backButton = HeaderIconButton(R.drawable.ic_chevron_left) { finish() },
                        )
                    },
                    backgroundColor = colorResource(id = R.color.background),
                ) { paddingValues ->
                    Column(modifier = Modifier.padding(paddingValues).padding(16.dp)) {
                        OutlinedTextField(
                            value = currentPassword,
                            onValueChange = { currentPassword = it },
                            modifier = Modifier.fillMaxWidth().testTag("CURRENT_PASSWORD"),
                            label = { Text(text = stringResource(id = R.string.current_password)) },
                            singleLine = true,
                            visualTransformation = PasswordVisualTransformation(),
                        )
                        OutlinedTextField(
                            value = newPassword,
                            onValueChange = { newPassword = it },
                            modifier = Modifier.fillMaxWidth().padding(top = 12.dp).testTag("NEW_PASSWORD"),
                            label = { Text(text = stringResource(id = R.string.new_password)) },
                            singleLine = true,
                            visualTransformation = PasswordVisualTransformation(),
                        )
                        if (showError) {
                            Text(
                                text = stringResource(id = R.string.change_password_failed),
                                modifier = Modifier.padding(top = 12.dp),
                                color = colorResource(id = R.color.alert),
                            )
                        }
                        // Enabled only with no request running and both fields non-empty; for
                        // example "abc" and "" keep it disabled, while "abc" and "x" enable it.
                        Button(
                            onClick = {
                                isSaving = true
                                showError = false
                                userService.resetPassword(currentPassword, newPassword) { result ->
                                    isSaving = false
                                    // isSaving is cleared before this branch, so a failed attempt
                                    // re-enables the button together with showing the error.
                                    if (result.isSuccess) {
                                        // The result is set before finish so the launching screen
                                        // receives RESULT_OK.
                                        setResult(RESULT_OK)
                                        finish()
                                    } else {
                                        showError = true
                                    }
                                }
                            },
                            enabled = !isSaving && currentPassword.isNotEmpty() && newPassword.isNotEmpty(),
                            modifier = Modifier.fillMaxWidth().padding(top = 24.dp).testTag("SAVE_PASSWORD"),
                        ) {
                            Text(text = stringResource(id = R.string.save))
                        }
                    }
                }
            }
        }
    }
}
