/*
 * Draws the same incomplete 60-minute appointment in two samples. Each passes a CalendarUtils stub
 * whose getCurrentDateTime returns a fixed offset from the start time, so the card sees a
 * repeatable "now". The first puts now 11 minutes before the 16:00:42 start. The second puts it 71
 * minutes after, which is 11 minutes past the 60-minute end. Each stub rebuilds the start time
 * with its own set call rather than reading the appointment's Date, so the two set calls must be
 * edited together or the offsets drift.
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

@Composable
internal fun AppointmentCardV3ElevenMinutesBeforeSample() {
    val cal = Calendar.getInstance()
    cal.set(2023, 0, 10, 16, 0, 42)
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
            // Fixed "now": 11 minutes before the sample start time
            override fun getCurrentDateTime(): Date {
                // A new Calendar is built on every call, so repeated reads return equal times
                // apart from milliseconds.
                val cal = Calendar.getInstance()
                cal.set(2023, 0, 10, 16, 0, 42)
                // add rolls back across the hour: 16:00:42 minus 11 minutes is 15:49:42.
                cal.add(Calendar.MINUTE, -11)
                // Milliseconds come from each getInstance call, here and in the outer cal, so the
                // gap is 11 minutes give or take under a second.
                return cal.time
            }
        }
    )
}

/**
 * Same start time and 60-minute duration, with the single participant marked primary and sharing
 * id 1 and email with the viewing User.
 */
@Composable
internal fun AppointmentCardV3OrganizerAfterEndSample() {
    val date = Calendar
        .getInstance()
        .apply {
            set(2023, 0, 10, 16, 0, 42)
        }
        .time

    AppointmentCardV3 (
        appointment = Appointment(
            providerName = "Dr. Jordan Ellis",
            title = "Women's Support Group Therapy - Initial Conversation for Pre-Group Therapy",
            datetime = date,
            duration = 60,
            division = Division(
                id = 0,
                name = "A division",
                organizationName = "An organization",
                hideProviderNames = false,
                videoProvider = VideoProvider.ZOOM_POOL,
                bookingUri = null,
                isActive = true,
            ),
            provider = "https://staging.clinic.example/apioncallusers/4/",
            fee = 79.99F,
            status = AppointmentStatus.INCOMPLETE,
            participants = listOf(
                Participant(
                    id = 1,
                    email = "alex.sample@mail.example",
                    firstName = "Alex",
                    lastName = "Sample",
                    isPrimary = true,
                )
            )
        ),
        user = User(
            id = 1,
            email = "alex.sample@mail.example",
            firstName = "Alex",
            lastName = "Sample",
        ),
        // Fixed clock, 71 minutes after the appointment start
        utils = object: CalendarUtils {
            override fun getCurrentDateTime(): Date =
                Calendar
                    .getInstance()
                    .apply {
                        set(2023, 0, 10, 16, 0, 42)
                        // 16:00:42 plus 71 minutes is 17:11:42, which is 11 minutes after the
                        // 17:00:42 end implied by duration = 60.
                        add(Calendar.MINUTE, 71)
                    }
                    .time
        }
    )
}
