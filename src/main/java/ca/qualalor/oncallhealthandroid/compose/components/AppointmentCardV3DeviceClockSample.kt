/*
 * Draws an incomplete 60-minute appointment for one primary participant, viewed by a User with the
 * same id and email. No utils argument is passed, so the card uses that parameter's default for
 * the current time instead of a fixed stub.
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
internal fun AppointmentCardV3DeviceClockSample() {
    val cal = Calendar.getInstance()
    // Month 0 is January, giving 16:00:42; milliseconds carry over from the current time.
    cal.set(2023, 0, 10, 16, 0, 42)
    // The User is passed positionally as the second argument.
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
        User(id = 1, email = "alex.morgan@mail.example", firstName = "Alex", lastName = "Morgan")
    )
}
