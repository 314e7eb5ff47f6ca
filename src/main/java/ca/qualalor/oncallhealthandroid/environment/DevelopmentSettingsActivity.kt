package ca.qualalor.oncallhealthandroid.environment

import android.os.Bundle
import ca.qualalor.oncallhealthandroid.activities.OCActivity

/**
 * Hosts the development settings (server and organization ids). The values are read when the
 * next WhitelabelHelper is built.
 */
class DevelopmentSettingsActivity : OCActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(android.R.id.content, DevelopmentSettingsFragment())
                .commit()
        }
    }
}
