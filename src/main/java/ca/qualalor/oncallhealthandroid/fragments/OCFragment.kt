package ca.qualalor.oncallhealthandroid.fragments

import androidx.fragment.app.Fragment

/**
 * Base of the app's screens that are fragments.
 */
abstract class OCFragment : Fragment() {

    /**
     * The header's back button: goes back as the system back button would.
     */
    open fun onBackClick() {
        activity?.onBackPressedDispatcher?.onBackPressed()
    }
}
