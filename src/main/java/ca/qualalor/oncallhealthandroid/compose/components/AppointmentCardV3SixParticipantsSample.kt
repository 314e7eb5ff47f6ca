/*
 * Builds an AppointmentCardV3 from fixed data for an INCOMPLETE appointment with six active
 * participants, ids 1 to 6, seen by the User with id 1. Participants 1, 2 and 3 share one email,
 * while 4, 5 and 6 each have their own. The first three participants and every other argument
 * match AppointmentCardV3ThreeParticipantsSample, so the two cards differ only by the three added
 * participants.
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

/**
 * Each call builds the appointment anew, including a new Calendar, so nothing is shared between
 * compositions.
 */
@Composable
internal fun AppointmentCardV3SixParticipantsSample() {
    // listOf keeps the participants in the written order, id 1 first. The viewing User has id 1
    // and the same email as participants 1 to 3.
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
                Participant(
                    id=5,
                    isActive = true,
                    firstName = "Sam",
                    lastName = "Tester",
                    email = "sam.tester@example.com"
                ),
                Participant(
                    id=6,
                    isActive = true,
                    firstName = "Pat",
                    lastName = "Roe",
                    email = "pat.roe@example.com"
                ),
            ),
            datetime = Calendar.getInstance().run {
                set(2023, 0, 10, 16, 0, 42)
                // time is the last expression of run, so datetime gets the Date for 10 January
                // 2023, 16:00:42 in the default time zone.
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
