/*
 * Shows a debug screen that prints the user held by the injected UserProvider and offers a button
 * that clears the provider's data. The activity passes the user and the clearing callback into a
 * stateless screen composable. The user shown is whatever loggedInUser returns when the content
 * composes.
 */
package ca.qualalor.oncallhealthandroid.environment

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import ca.qualalor.oncallhealthandroid.api.UserProvider
import ca.qualalor.oncallhealthandroid.compose.ui.theme.PreviewTheme
import com.qualalor.oncallformkit.models.User
import org.koin.android.ext.android.inject

@Composable
internal fun DevelopmentModelsScreen(
    user: User?,
    onNullUser: () -> Unit = {}
) {
    Column {
        // String interpolation prints "null" for a missing user and the user's toString output
        // otherwise.
        Text("Current user: $user")

        Button(
            onClick = onNullUser
        ) {
            Text("Null current user")
        }
    }
}

class DevelopmentModelsActivity : ComponentActivity() {
    /**
     * Koin's inject() is lazy, so the provider is resolved on first access, which happens inside
     * setContent during onCreate.
     */
    private val userProvider: UserProvider by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContent {
            PreviewTheme {
                DevelopmentModelsScreen(
                    user = userProvider.loggedInUser,
                    onNullUser = {
                        this.userProvider.clearData()
                    },
                )
            }
        }
    }
}
