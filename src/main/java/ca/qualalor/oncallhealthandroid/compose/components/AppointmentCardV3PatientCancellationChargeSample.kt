/*
 * Builds the same appointment, start time and User as appointmentCardV3CancellationChargeSample:
 * incomplete, GMP, 60 minutes, 79.99 fee, and one participant with a CANCELLATION charge. It is a
 * separate copy, so a change to one sample does not reach the other.
 */
package ca.qualalor.oncallhealthandroid.compose.components

import androidx.compose.runtime.Composable

import ca.qualalor.oncallhealthandroid.models.Appointment
import ca.qualalor.oncallhealthandroid.models.AppointmentChargeType
import ca.qualalor.oncallhealthandroid.models.AppointmentStatus
import ca.qualalor.oncallhealthandroid.models.Charge
import ca.qualalor.oncallhealthandroid.models.IntegrationSystem
import ca.qualalor.oncallhealthandroid.models.Participant

import com.qualalor.oncallformkit.models.Division
import com.qualalor.oncallformkit.models.User
import com.qualalor.oncallformkit.models.VideoProvider

import java.util.Calendar

/**
 * Only year through second are set, so milliseconds stay from the current instant. The
 * participant's id and email equal the User's, which places the cancellation charge on the viewing
 * user.
 */
internal val appointmentCardV3PatientCancellationChargeSample: @Composable () -> Unit = {
    val calendar = Calendar.getInstance()
    // 1/10/2023 4:00:42 PM
    calendar[Calendar.YEAR] = 2023
    calendar[Calendar.MONTH] = Calendar.JANUARY
    calendar[Calendar.DAY_OF_MONTH] = 10
    calendar[Calendar.HOUR_OF_DAY] = 16
    calendar[Calendar.MINUTE] = 0
    calendar[Calendar.SECOND] = 42
    val startTimeAt = calendar.time
    val appointment = Appointment(
            participants = listOf(Participant(id = 1, firstName = "Alex", lastName = "Sample",
                    email = "alex.sample@example.com", charge = Charge(type = AppointmentChargeType.CANCELLATION))),
            datetime = startTimeAt,
            division = Division(0, "A division", "An organization", false, VideoProvider.ZOOM_POOL, null,
                    true),
            duration = 60, integrationSystem = IntegrationSystem.GMP,
            provider = "https://staging.example/apiusers/4/", providerName = "Dr. Jordan Rivers",
            status = AppointmentStatus.INCOMPLETE,
            title = "Women's Support Group Therapy - Initial Conversation for Pre-Group Therapy",
            fee = 79.99f)
    AppointmentCardV3(appointment,
            User(id = 1, email = "alex.sample@example.com", firstName = "Alex", lastName = "Sample"))
}
