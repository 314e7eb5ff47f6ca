/*
 * Converts dp to pixels using the system display metrics; at density 2.0, 8f becomes 16f.
 */
package ca.qualalor.oncallhealthandroid.helpers

import android.content.res.Resources
import android.util.TypedValue

fun Float.dpToPx(): Float {
    return TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        this,
        Resources.getSystem().displayMetrics
    )
}
