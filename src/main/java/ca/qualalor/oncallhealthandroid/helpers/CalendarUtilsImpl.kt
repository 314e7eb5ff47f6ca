/*
 * Reads the current instant from a fresh Calendar on each call, so every call returns a new Date.
 */
package ca.qualalor.oncallhealthandroid.helpers

import java.util.Calendar
import java.util.Date

class CalendarUtilsImpl : CalendarUtils {
    override fun getCurrentDateTime(): Date {
        return Calendar.getInstance().time
    }
}
