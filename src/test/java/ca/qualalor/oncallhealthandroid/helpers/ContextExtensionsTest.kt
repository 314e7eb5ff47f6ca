/*
 * Checks the flag helpers on Context. The flag reads as on until set, and setFlag stores it in the
 * default shared preferences under the string the resource id names. A null Context reads the flag
 * as off.
 */
package ca.qualalor.oncallhealthandroid.helpers

import androidx.preference.PreferenceManager
import android.content.Context
import ca.qualalor.oncallhealthandroid.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ContextExtensionsTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() = stopKoin()

    @Test
    fun flagIsOnUntilSetAndIsStoredUnderItsStringResource() {
        assertTrue(context.isFlagEnabled(R.string.show_tutorial))

        context.setFlag(R.string.show_tutorial, false)

        assertFalse(context.isFlagEnabled(R.string.show_tutorial))
        val prefs = PreferenceManager.getDefaultSharedPreferences(context)
        // Reading with default true proves that the false came from the stored key show_tutorial,
        // not from a missing entry.
        assertEquals(false, prefs.getBoolean("show_tutorial", true))
    }

    @Test
    fun nullContextReadsAsOff() {
        val none: Context? = null
        assertFalse(none.isFlagEnabled(R.string.show_tutorial))
    }
}
