/*
 * Draws an incomplete video appointment through the full positional Appointment constructor. It
 * uses the same argument layout as the GMP no-show sample, with three differences: the participant
 * list sits in the fifth slot with the fourth empty, the integration slot is null, and the slot
 * holding 60 there holds 1 here.
 */
package ca.qualalor.oncallhealthandroid.compose.components

import androidx.compose.runtime.Composable
import ca.qualalor.oncallhealthandroid.models.Appointment
import ca.qualalor.oncallhealthandroid.models.AppointmentStatus
import ca.qualalor.oncallhealthandroid.models.AppointmentType
import ca.qualalor.oncallhealthandroid.models.Participant
import com.qualalor.oncallformkit.models.Division
import com.qualalor.oncallformkit.models.User
import com.qualalor.oncallformkit.models.VideoProvider
import java.util.Calendar
import java.util.Date

/**
 * Keeping the lambda as a named val on an object lets other code refer to it, as
 * AppointmentCardV3GmpNoShowSampleOnSurface does with `lambda-29`.
 */
internal object AppointmentCardV3OneMinuteSample {
  // Sample card for an incomplete one-minute appointment
  internal val `lambda-3`: @Composable () -> Unit = {
      val dateCal: Calendar = Calendar.getInstance()
      dateCal.set(2023, 0, 10, 16, 0, 42)
      val date: Date = dateCal.time
      val participant: Participant = Participant(id = 1, firstName = "Alex", lastName = "Sample", email = "alex.sample@mail.example")
      val appointmentStatus: AppointmentStatus = AppointmentStatus.INCOMPLETE
      val division: Division = Division(0, "A division", "An organization", false, VideoProvider.ZOOM_POOL, null, true)
      val appointment: Appointment = Appointment(0, null, AppointmentType.VIDEO, emptyList(), listOf(participant), 4, 4, null, null, null, false, date, division, 0, 1, null, null, "https://staging.portal.example/apioncallusers/4/", null, null, "Dr. Jordan Example", null, null, appointmentStatus, "Women's Support Group Therapy - Initial Conversation for Pre-Group Therapy", null, null, null, null, 79.99F, null, null, null, null, false, false)
      val patient: User = User(1, "alex.sample@mail.example", "Alex", "Sample")
      AppointmentCardV3(appointment, patient)
  }
}
