/*
 * Builds two AppointmentCardV3 samples for an INCOMPLETE appointment starting 10 January 2023,
 * 16:00:42 in the default time zone. The first passes its own CalendarUtils, whose
 * getCurrentDateTime returns a time ten minutes before that start. The second has two
 * participants: the viewing User is id 1, an ordinary participant, and only id 2 sets isPrimary to
 * true.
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
internal fun AppointmentCardV3TenMinutesBeforeSample() {
    // cal starts at the current instant. set replaces year through second but keeps the current
    // milliseconds.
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
            // Fixed "now": 10 minutes before the sample start time
            override fun getCurrentDateTime(): Date {
                // A fresh Calendar that shadows the outer cal, so add never touches the instance
                // the appointment start was read from. It is rebuilt on every call.
                val cal = Calendar.getInstance()
                cal.set(2023, 0, 10, 16, 0, 42)
                // 16:00:42 minus 10 minutes gives 15:50:42, one minute later than the ElevenMinutesBefore
                // sample. That single minute is the only difference between the two previews.
                cal.add(Calendar.MINUTE, -10)
                // The returned Date keeps this instance's own milliseconds, so its gap to the
                // appointment start is ten minutes apart from the milliseconds of the two Calendar
                // instances.
                return cal.time
            }
        }
    )
}

/**
 * Same appointment as AppointmentCardV3OrganizerAfterEndSample, but userId 1 is an ordinary participant here,
 * while userId 2 is the organizer.
 */
@Composable
internal fun AppointmentCardV3OrdinaryParticipantSample() {
    // apply returns the Calendar itself, so .time is read after set. This Division names each
    // argument that the other samples pass positionally.
    AppointmentCardV3 (
        appointment = Appointment(
            providerName = "Dr. Jordan Ellis",
            title = "Women's Support Group Therapy - Initial Conversation for Pre-Group Therapy",
            datetime = Calendar
                .getInstance()
                .apply {
                    set(2023, 0, 10, 16, 0, 42)
                }
                .time,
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
                ),
                Participant(
                    id = 2,
                    email = "casey.rowe@mail.example",
                    firstName = "Casey",
                    lastName = "Rowe",
                    isPrimary = true,
                )
            )
        ),
        user = User(
            id = 1,
            email = "alex.sample@mail.example",
            firstName = "Alex",
            lastName = "Sample",
        )
    )
}
