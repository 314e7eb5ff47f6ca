package ca.qualalor.oncallhealthandroid.api

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Parses an ISO-8601 date-time ("2024-05-01T14:30:00Z", with or without milliseconds and with
 * any offset) or date ("2024-05-01"); null when the text is none of these.
 */
fun String.parseISODate(): Date? {
    val patterns = listOf(
        "yyyy-MM-dd'T'HH:mm:ss.SSSXXX",
        "yyyy-MM-dd'T'HH:mm:ssXXX",
        "yyyy-MM-dd'T'HH:mm:ss.SSS",
        "yyyy-MM-dd'T'HH:mm:ss",
        "yyyy-MM-dd"
    )
    for (pattern in patterns) {
        try {
            return SimpleDateFormat(pattern, Locale.US).parse(this) ?: continue
        } catch (e: ParseException) {
            // try the next form
        }
    }
    return null
}

/**
 * "MM-dd", e.g. "05-01".
 */
val Date.monthDashDayFormat: String
    get() = SimpleDateFormat("MM-dd", Locale.getDefault()).format(this)

/**
 * True for a date within the last seven days (now included).
 */
val Date.isLastSevenDays: Boolean
    get() {
        val weekAgo = Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, -7) }.time
        return after(weekAgo) && !after(Date())
    }
