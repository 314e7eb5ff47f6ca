/*
 * Draws AppointmentCardV3 for an incomplete 60-minute appointment with one participant that has no
 * charge, primary flag or invoice URL, viewed by a User with the same id and email. Its data
 * matches AppointmentCardV3CompleteWithReceiptSample apart from the status and the missing invoice
 * URL, which makes the two useful to compare side by side.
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
@Suppress("FunctionName")
internal fun AppointmentCardV3IncompleteSample()  {
    // Month 0 is January, so the start is 16:00:42; milliseconds keep the current value, and run
    // returns the Date.
    val date = Calendar.getInstance().run {
        set(2023, 0, 10, 16, 0, 42)
        time
    }
    // No utils argument, so the card falls back to the parameter's default clock.
    AppointmentCardV3(
        appointment = Appointment(
            participants = listOf(
                Participant(
                    id = 1,
                    firstName = "Alex",
                    lastName = "Sample",
                    email = "alex.sample@mail.example",
                ),
            ),
            datetime = date,
            division = Division(
                id = 0,
                name = "A division",
                organizationName = "An organization",
                hideProviderNames = false,
                videoProvider = VideoProvider.ZOOM_POOL,
                bookingUri = null,
                isActive = true,
            ),
            duration = 60,
            provider = "https://staging.clinic.example/apioncallusers/4/",
            providerName = "Dr. Jamie Rivera",
            status = AppointmentStatus.INCOMPLETE,
            title = "Women's Support Group Therapy - Initial Conversation for Pre-Group Therapy",
            fee = 79.99f,
        ),
        user = User(
            id = 1,
            email = "alex.sample@mail.example",
            firstName = "Alex",
            lastName = "Sample",
        )
    )
}
