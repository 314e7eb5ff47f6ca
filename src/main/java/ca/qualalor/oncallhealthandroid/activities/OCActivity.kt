package ca.qualalor.oncallhealthandroid.activities

import androidx.appcompat.app.AppCompatActivity

/**
 * Base of the app's AppCompat screens.
 */
open class OCActivity : AppCompatActivity()
