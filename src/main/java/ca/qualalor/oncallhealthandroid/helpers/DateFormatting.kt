package ca.qualalor.oncallhealthandroid.helpers

import java.text.DateFormat
import java.util.Date

/**
 * The date without the day of the week, in the device's medium style, e.g. "Jan 13, 1990".
 */
val Date.formattedDateWithoutDayOfWeek: String
    get() = DateFormat.getDateInstance(DateFormat.MEDIUM).format(this)

/**
 * The time of day in the device's short style, e.g. "1:00 AM".
 */
val Date.formattedTime: String
    get() = DateFormat.getTimeInstance(DateFormat.SHORT).format(this)
