package ca.qualalor.oncallhealthandroid.compose.components

import androidx.compose.runtime.Composable

import ca.qualalor.oncallhealthandroid.models.Appointment
import ca.qualalor.oncallhealthandroid.models.AppointmentStatus
import ca.qualalor.oncallhealthandroid.models.Participant

import com.qualalor.oncallformkit.models.Division
import com.qualalor.oncallformkit.models.User
import com.qualalor.oncallformkit.models.VideoProvider

import java.util.Calendar

/**
 * Same appointment as AppointmentCardV3Lambda7, but userId 1 is an ordinary participant here,
 * while userId 2 is the organizer.
 */
@Composable
fun AppointmentCardV3Lambda9() {
    // calendarUtils is omitted, so the parameter's default applies instead of a fixed clock, and
    // the card's time-based output can vary from run to run.
    AppointmentCardV3 (
        appointment = Appointment(
            clinicianName = "Dr. Jordan Ellis",
            article = "Women's Support Group Therapy - Initial Conversation for Pre-Group Therapy",
            startDateTime = Calendar
                .getInstance()
                .apply {
                    set(2023, 0, 10, 16, 0, 42)
                }
                .time,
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
            isRecurring = false,
            isArchived = false,
            participants = listOf(
                Participant(
                    userId = 1,
                    emailAddress = "alex.sample@mail.example",
                    firstName = "Alex",
                    lastName = "Sample",
                ),
                Participant(
                    userId = 2,
                    emailAddress = "casey.rowe@mail.example",
                    firstName = "Casey",
                    lastName = "Rowe",
                    isOrganizer = true,
                )
            )
        ),
        currentUser = User(
            userId = 1,
            emailAddress = "alex.sample@mail.example",
            firstName = "Alex",
            lastName = "Sample",
        )
    )
}
