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
 * The current user (userId 1) is also the organizing participant, and the injected clock places
 * now after the appointment has ended.
 */
@Composable
fun AppointmentCardV3Lambda7() {
    // Calendar months start at 0, so 0 is January, and hour 16 is 4 PM on the 24-hour field.
    val date = Calendar
        .getInstance()
        .apply {
            set(2023, 0, 10, 16, 0, 42)
        }
        .time

    AppointmentCardV3 (
        appointment = Appointment(
            clinicianName = "Dr. Jordan Ellis",
            article = "Women's Support Group Therapy - Initial Conversation for Pre-Group Therapy",
            startDateTime = date,
            durationMinutes = 60,
            providerId = 4,
            createdById = 4,
            division = Division(
                id = 0,
                name = "A division",
                organization = "An organization",
                paymentRequired = false,
                videoProvider = VideoProvider.ZOOM_POOL,
                videoProviderUrl = null,
                patientCanCancelReschedule = true,
            ),
            telehealthUrl = "https://staging.clinic.example/apioncallusers/4/",
            price = 79.99F,
            status = AppointmentStatus.INCOMPLETE,
            isArchived = false,
            participants = listOf(
                Participant(
                    userId = 1,
                    emailAddress = "alex.sample@mail.example",
                    firstName = "Alex",
                    lastName = "Sample",
                    isOrganizer = true,
                )
            )
        ),
        currentUser = User(
            userId = 1,
            emailAddress = "alex.sample@mail.example",
            firstName = "Alex",
            lastName = "Sample",
        ),
        // Fixed clock, 71 minutes after the appointment start
        calendarUtils = object: CalendarUtils {
            // Returns the same start-based instant on every call, so the card's time-dependent
            // output does not follow the device clock.
            override fun getCurrentDateTime(): Date =
                Calendar
                    .getInstance()
                    .apply {
                        set(2023, 0, 10, 16, 0, 42)
                        // With a 60-minute duration the appointment ends at 17:00:42, so 16:00:42
                        // plus 71 minutes (17:11:42) is 11 minutes past the end.
                        add(Calendar.MINUTE, 71)
                    }
                    .time
        }
    )
}
