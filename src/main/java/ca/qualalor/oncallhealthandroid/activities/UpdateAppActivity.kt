package ca.qualalor.oncallhealthandroid.activities

import android.os.Bundle
import ca.qualalor.oncallhealthandroid.R

/**
 * Asks the user to update the app, shown when the server requires something this version cannot
 * do (an unsupported second-factor type).
 */
class UpdateAppActivity : OCActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_update_app)
    }
}
