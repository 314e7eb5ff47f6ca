/*
 * Builds the development settings screen from the settings XML resource. In regression builds it
 * removes the category keyed by the development_flags string so those flags are hidden.
 */
package ca.qualalor.oncallhealthandroid.environment

import android.os.Bundle
import androidx.preference.PreferenceCategory
import androidx.preference.PreferenceFragmentCompat
import ca.qualalor.oncallhealthandroid.R
import ca.qualalor.oncallhealthandroid.helpers.isRegressionBuild

class DevelopmentSettingsFragment : PreferenceFragmentCompat() {

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(R.xml.settings, rootKey)

        if (isRegressionBuild()) {
            // The ?. skips removal when no category has that key.
            findPreference<PreferenceCategory>(resources.getString(R.string.development_flags))?.let {
                preferenceScreen.removePreference(it)
            }
        }
    }

}
