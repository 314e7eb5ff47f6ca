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
 * Draws AppointmentCardV3 for an anonymous primary participant with no charge given. The card
 * reads its current time from FixedSampleClock instead of the real
 * clock.
 */
internal val appointmentCardV3FixedClockSample: @Composable () -> Unit = {
    // This is the same second as the fixed clock's date, but each getInstance call
    // supplies its own MILLISECOND. startTimeAt and the card's "now" can therefore differ
    // by under a second either way.
    val calendar = Calendar.getInstance()
    // 1/10/2023 4:00:42 PM
    calendar[Calendar.YEAR] = 2023
    // Calendar months are zero-based, so 1 would be February.
    calendar[Calendar.MONTH] = Calendar.JANUARY
    calendar[Calendar.DAY_OF_MONTH] = 10
    // This is the 24-hour field, so 16 is 4 PM.
    calendar[Calendar.HOUR_OF_DAY] = 16
    calendar[Calendar.MINUTE] = 0
    calendar[Calendar.SECOND] = 42
    val startTimeAt = calendar.time
    val appointment = Appointment(
            participants = listOf(Participant(id = 1, isPrimary = true, firstName = "Alex",
                    lastName = "Sample", email = "alex.sample@example.com")),
            datetime = startTimeAt,
            division = Division(0, "A division", "An organization", false, VideoProvider.ZOOM_POOL, null,
                    true),
            duration = 60, provider = "https://staging.example/apiusers/4/",
            providerName = "Dr. Jordan Rivers", status = AppointmentStatus.INCOMPLETE,
            title = "Women's Support Group Therapy - Initial Conversation for Pre-Group Therapy",
            fee = 79.99f)
    AppointmentCardV3(appointment,
            User(id = 1, email = "alex.sample@example.com", firstName = "Alex", lastName = "Sample"), utils = FixedSampleClock())
}
