/*
 * Supplies the current date and time behind an interface, so another implementation can take this
 * one's place.
 */
package ca.qualalor.oncallhealthandroid.helpers

import java.util.Date

interface CalendarUtils {
    fun getCurrentDateTime(): Date
}
