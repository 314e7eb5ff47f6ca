/*
 * Draws an incomplete 60-minute appointment with four active participants, none flagged primary,
 * for the User with id 1. Participants 1, 2 and 3 share one email, and only participant 1 also
 * shares the User's id, so matching by email alone would find three candidates while matching by
 * id finds one. No utils clock is passed.
 */
package ca.qualalor.oncallhealthandroid.compose.components

import androidx.compose.runtime.Composable
import ca.qualalor.oncallhealthandroid.models.Appointment
import ca.qualalor.oncallhealthandroid.models.AppointmentStatus
import ca.qualalor.oncallhealthandroid.models.Participant
import com.qualalor.oncallformkit.models.Division
import com.qualalor.oncallformkit.models.User
import com.qualalor.oncallformkit.models.VideoProvider
import java.util.Calendar

@Composable
internal fun AppointmentCardV3FourParticipantsSample() {
    // List order is kept as given: ids 1 to 4, with the differently emailed participant last.
    AppointmentCardV3(
        appointment = Appointment(
            participants = listOf(
                Participant(
                    id=1,
                    isActive = true,
                    firstName = "Alex",
                    lastName = "Sample",
                    email = "alex.sample@example.com"
                ),
                Participant(
                    id=2,
                    isActive = true,
                    firstName = "Jamie",
                    lastName = "Sample",
                    email = "alex.sample@example.com"
                ),
                Participant(
                    id=3,
                    isActive = true,
                    firstName = "Casey",
                    lastName = "Sample",
                    email = "alex.sample@example.com"
                ),
                Participant(
                    id=4,
                    isActive = true,
                    firstName = "Robin",
                    lastName = "Doe",
                    email = "robin.doe@example.com"
                ),
            ),
            datetime = Calendar.getInstance().run {
                set(2023, 0, 10, 16, 0, 42)
                // run returns Calendar.time, the Date for 16:00:42 with month 0 as January.
                time
            },
            division = Division(id=0, name="A division", organizationName = "An organization", false, VideoProvider.ZOOM_POOL, null, true),
            duration = 60,
            provider = "https://staging.example/apioncallusers/4/",
            providerName = "Dr. Jordan Example",
            status = AppointmentStatus.INCOMPLETE,
            title = "Women's Support Group Therapy - Initial Conversation for Pre-Group Therapy",
            fee = 79.99f
        ),
        user = User(
            id=1,
            firstName = "Alex",
            lastName = "Sample",
            email = "alex.sample@example.com"
        )
    )
}
