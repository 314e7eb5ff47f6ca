/*
 * Implements CalendarUtils with a clock that always reads 10 January 2023, 16:00:42 in the default
 * time zone. Each call builds a fresh Calendar whose milliseconds stay at their getInstance value.
 * The internal constructor limits creation to this module.
 */
package ca.qualalor.oncallhealthandroid.compose.components

import ca.qualalor.oncallhealthandroid.helpers.CalendarUtils

import java.util.Calendar
import java.util.Date

public class FixedSampleClock internal constructor() : CalendarUtils {

    public override fun getCurrentDateTime(): Date {
        val calendar = Calendar.getInstance()
        //1/10/2023 4:00:42 PM
        calendar[Calendar.YEAR] = 2023
        calendar[Calendar.MONTH] = Calendar.JANUARY
        calendar[Calendar.DAY_OF_MONTH] = 10
        calendar[Calendar.HOUR_OF_DAY] = 16
        calendar[Calendar.MINUTE] = 0
        calendar[Calendar.SECOND] = 42
        return calendar.time
    }
}
