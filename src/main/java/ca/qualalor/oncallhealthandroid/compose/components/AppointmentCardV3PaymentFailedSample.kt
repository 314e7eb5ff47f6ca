/*
 * Builds an AppointmentCardV3 from fixed data for an INCOMPLETE appointment whose single, primary
 * participant has a charge of type COMPLETE with status FAILED. Only named fields are given, so
 * every other Appointment, Participant and Charge field keeps its default. The start time is
 * written one field at a time. MILLISECOND is never set, so it keeps the value it had when
 * getInstance ran.
 */
package ca.qualalor.oncallhealthandroid.compose.components

import androidx.compose.runtime.Composable

import ca.qualalor.oncallhealthandroid.models.Appointment
import ca.qualalor.oncallhealthandroid.models.AppointmentChargeStatus
import ca.qualalor.oncallhealthandroid.models.AppointmentChargeType
import ca.qualalor.oncallhealthandroid.models.AppointmentStatus
import ca.qualalor.oncallhealthandroid.models.Charge
import ca.qualalor.oncallhealthandroid.models.Participant

import com.qualalor.oncallformkit.models.Division
import com.qualalor.oncallformkit.models.User
import com.qualalor.oncallformkit.models.VideoProvider

import java.util.Calendar

/**
 * The viewing User matches the participant on id 1 and on email. This stored lambda is what
 * appointmentCardV3PaymentFailedSampleOnSurface passes to Surface, and each call creates a new
 * Calendar and new models.
 */
internal val appointmentCardV3PaymentFailedSample: @Composable () -> Unit = {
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
            participants = listOf(Participant(id = 1, isPrimary = true, firstName = "Alex",
                    lastName = "Sample", email = "alex.sample@example.com",
                    charge = Charge(type = AppointmentChargeType.COMPLETE,
                            status = AppointmentChargeStatus.FAILED))),
            datetime = startTimeAt,
            division = Division(0, "A division", "An organization", false, VideoProvider.ZOOM_POOL, null,
                    true),
            duration = 60, provider = "https://staging.example/apiusers/4/",
            providerName = "Dr. Jordan Rivers", status = AppointmentStatus.INCOMPLETE,
            title = "Women's Support Group Therapy - Initial Conversation for Pre-Group Therapy",
            fee = 79.99f)
    AppointmentCardV3(appointment,
            User(id = 1, email = "alex.sample@example.com", firstName = "Alex", lastName = "Sample"))
}
