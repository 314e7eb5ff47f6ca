/*
 * Draws AppointmentCardV3 for a completed appointment whose single participant has the same id and
 * email as the passed user, with a fee of zero. A start date is built from the device Calendar and
 * handed to the card with a fixed division, provider, duration and title, so the preview differs
 * between runs only in time zone and milliseconds.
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
 * FunctionName is suppressed because this composable starts with a capital letter, which the usual
 * lower-camel naming rule for functions would flag.
 */
@Composable
@Suppress("FunctionName")
internal fun AppointmentCardV3CompleteFreeSample()  {
    // Calendar counts months from 0, so this is 10 Jan 2023, 16:00:42 local time, with current
    // milliseconds kept.
    val date = Calendar.getInstance().run {
        set(2023, 0, 10, 16, 0, 42)
        // run returns its last expression, so date gets the Date from getTime, not the Calendar
        // that produced it.
        time
    }
    // Same data as AppointmentCardV3IncompleteSample except status COMPLETE and participant_price 0.0f, so
    // the card shows a completed appointment with a zero price.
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
            status = AppointmentStatus.COMPLETE,
            title = "Women's Support Group Therapy - Initial Conversation for Pre-Group Therapy",
            fee = 0.0f,
        ),
        user = User(
            id = 1,
            email = "alex.sample@mail.example",
            firstName = "Alex",
            lastName = "Sample",
        )
    )
}
