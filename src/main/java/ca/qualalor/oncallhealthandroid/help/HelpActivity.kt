/*
 * Shows the Compose help screen inside an activity and connects its three callbacks: back finishes
 * the activity, tutorial opens ComposeTutorialActivity, and support calls goToSupportScreen on
 * this activity.
 */
package ca.qualalor.oncallhealthandroid.help

import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import ca.qualalor.oncallhealthandroid.compose.tutorial.ComposeTutorialActivity
import ca.qualalor.oncallhealthandroid.compose.ui.theme.WhitelabelTheme
import ca.qualalor.oncallhealthandroid.helpers.goToSupportScreen

class HelpActivity: ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContent {
            WhitelabelTheme() {
                HelpScreen(
                    onBack = { finish() },
                    onAppTutorial = ::goToAppTutorial,
                    onSupport = this::goToSupportScreen
                )
            }
        }
    }

    /**
     * Runs when the help screen's tutorial callback fires, which is wired up in onCreate.
     */
    fun goToAppTutorial() {
        val intent = Intent(applicationContext, ComposeTutorialActivity::class.java)
        // The extra has to be added before startActivity so that it travels with this launch.
        intent.putExtra("show_skip_dialog", false)
        startActivity(intent)
    }
}
