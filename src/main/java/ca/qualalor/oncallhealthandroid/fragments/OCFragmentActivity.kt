package ca.qualalor.oncallhealthandroid.fragments

import androidx.appcompat.app.AppCompatActivity

/**
 * Base of the activities that only host one fragment.
 */
open class OCFragmentActivity : AppCompatActivity()
