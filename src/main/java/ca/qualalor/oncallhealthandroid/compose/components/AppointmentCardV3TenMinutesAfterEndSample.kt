/*
 * Previews AppointmentCardV3 for an INCOMPLETE appointment with one primary participant, seen
 * after the session has ended. It does this by passing a CalendarUtils whose getCurrentDateTime
 * returns a fixed time instead of the device clock. The appointment start and that fixed "now" are
 * built from the same Calendar fields, so the card's time-based output does not depend on when the
 * preview runs.
 */
package ca.qualalor.oncallhealthandroid.compose.components

import androidx.compose.runtime.Composable
import ca.qualalor.oncallhealthandroid.helpers.CalendarUtils
import ca.qualalor.oncallhealthandroid.models.Appointment
import ca.qualalor.oncallhealthandroid.models.AppointmentStatus
import ca.qualalor.oncallhealthandroid.models.Participant
import com.qualalor.oncallformkit.models.Division
import com.qualalor.oncallformkit.models.User
import com.qualalor.oncallformkit.models.VideoProvider
import java.util.Calendar
import java.util.Date

/**
 * The Calendar, Appointment and CalendarUtils object are all rebuilt on every composition, because
 * nothing here is remembered.
 */
@Composable
internal fun AppointmentCardV3TenMinutesAfterEndSample() {
    // getInstance starts from the current time in the device's default time zone. set below
    // replaces year through second but keeps the current milliseconds.
    val cal = Calendar.getInstance()
    // Month 0 is January. With duration = 60, this start puts the session end at 17:00:42
    // local time.
    cal.set(2023, 0, 10, 16, 0, 42)
    // The User's id 1 and email match the single participant, so the card is drawn for that
    // participant.
    AppointmentCardV3(
        appointment = Appointment(
            participants = listOf(Participant(id = 1, isPrimary = true, firstName = "Alex", lastName = "Morgan", email = "alex.morgan@mail.example")),
            datetime = cal.time,
            division = Division(id = 0, name = "A division", organizationName = "An organization", false, VideoProvider.ZOOM_POOL, null, isActive = true),
            duration = 60,
            provider = "https://staging.example/api/users/4/",
            providerName = "Dr. Jamie Rowan",
            status = AppointmentStatus.INCOMPLETE,
            title = "Women's Support Group Therapy - Initial Conversation for Pre-Group Therapy",
            fee = 79.99f,
        ),
        User(id = 1, email = "alex.morgan@mail.example", firstName = "Alex", lastName = "Morgan"),
        utils = object : CalendarUtils {
            // Fixed "now": 70 minutes after the sample start time
            override fun getCurrentDateTime(): Date {
                // This Calendar is separate and reads its own current milliseconds. The gap to
                // datetime is therefore 70 minutes only to within a second.
                val cal = Calendar.getInstance()
                cal.set(2023, 0, 10, 16, 0, 42)
                // 16:00:42 plus 70 minutes gives 17:10:42. That is 10 minutes after the 60-minute
                // session has ended.
                cal.add(Calendar.MINUTE, 70)
                return cal.time
            }
        }
    )
}
