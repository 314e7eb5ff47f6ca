package ca.qualalor.oncallhealthandroid.helpers

import android.text.format.DateUtils
import java.text.DateFormat
import java.util.Date

/**
 * A short time stamp for lists: the time of day for today (e.g. "1:05 PM"), the date otherwise
 * (e.g. "Mar 5, 2024").
 */
fun Date.formatForDisplay(): String {
    return if (DateUtils.isToday(time)) {
        DateFormat.getTimeInstance(DateFormat.SHORT).format(this)
    } else {
        DateFormat.getDateInstance(DateFormat.MEDIUM).format(this)
    }
}
