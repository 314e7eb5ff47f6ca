package ca.qualalor.oncallhealthandroid.helpers

import android.content.Context
import android.text.format.DateUtils
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * Countdown text to a moment, measured from the clock of [calendarUtils], e.g. "In 5 minutes".
 */
class DateUtilities(private val context: Context, private val calendarUtils: CalendarUtils) {
    fun timeUntil(date: Date): String {
        return DateUtils.getRelativeTimeSpanString(
            date.time,
            calendarUtils.getCurrentDateTime().time,
            DateUtils.MINUTE_IN_MILLIS
        ).toString()
    }
}

/** The moment [minutes] later (earlier when negative). */
fun Date.addMinutes(minutes: Int): Date = Date(time + TimeUnit.MINUTES.toMillis(minutes.toLong()))

/** As [Date.addMinutes]; no date stays no date. */
@JvmName("addMinutesOrNull")
fun Date?.addMinutes(minutes: Int): Date? = this?.addMinutes(minutes)

/** The time of day, e.g. "4:00 PM"; empty without a date. */
fun Date?.getFormattedTime(): String =
    this?.let { SimpleDateFormat("h:mm a", Locale.getDefault()).format(it) } ?: ""

/** The day without the year, e.g. "Tuesday, January 10"; empty without a date. */
fun Date?.getFormattedDateWithoutYear(): String =
    this?.let { SimpleDateFormat("EEEE, MMMM d", Locale.getDefault()).format(it) } ?: ""

/** The full day, e.g. "Tuesday, January 10, 2023"; empty without a date. */
fun Date?.getFormattedDate(): String =
    this?.let { SimpleDateFormat("EEEE, MMMM d, yyyy", Locale.getDefault()).format(it) } ?: ""

/** True when both dates exist and [first] is after [second]. */
fun isGreaterThan(first: Date?, second: Date?): Boolean =
    first != null && second != null && first.after(second)
