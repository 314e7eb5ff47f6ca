package ca.qualalor.oncallhealthandroid.helpers

import android.content.Context

import androidx.preference.PreferenceManager

/**
 * A flag that was never set reads as true, and a null context reads as false. The key is the
 * flag's string resource.
 */
fun Context?.isFlagEnabled(flagRes: Int): Boolean {
    return this?.let {
        PreferenceManager.getDefaultSharedPreferences(it).getBoolean(it.getString(flagRes), true)
    } ?: false
}

/**
 * apply() writes to disk asynchronously, but reads see the new value immediately.
 */
fun Context.setFlag(flagRes: Int, newValue: Boolean) {
    PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean(getString(flagRes), newValue).apply()
}

/**
 * @param[developmentFlagRes]: Always disabled. Only call this method
 *                             for settings that should be disabled in release builds.
 */
fun Context?.isDevelopmentFlagEnabled(developmentFlagRes: Int): Boolean {
    return false
}
