package ca.qualalor.oncallhealthandroid.compose.components

import androidx.compose.runtime.Composable
import ca.qualalor.oncallhealthandroid.models.Appointment
import ca.qualalor.oncallhealthandroid.models.AppointmentStatus
import ca.qualalor.oncallhealthandroid.models.AppointmentChargeType
import ca.qualalor.oncallhealthandroid.models.AppointmentType
import ca.qualalor.oncallhealthandroid.models.Charge
import ca.qualalor.oncallhealthandroid.models.IntegrationSystem
import ca.qualalor.oncallhealthandroid.models.Participant
import com.qualalor.oncallformkit.models.Division
import com.qualalor.oncallformkit.models.User
import com.qualalor.oncallformkit.models.VideoProvider
import java.util.Calendar
import java.util.Date

/**
 * The participant list goes in the fourth Appointment argument with the fifth left empty, and the
 * appointment passes IntegrationSystem.GMP, so the card receives that integration together with a
 * participant charged as a no-show. Calendar's zero-based month means the 0 given to set is the
 * first month.
 */
internal object AppointmentCardV3GmpNoShowSample {
  // Sample card for an incomplete GMP appointment where the participant did not show
  internal val `lambda-29`: @Composable () -> Unit = {
      val dateCal: Calendar = Calendar.getInstance()
      dateCal.set(2023, 0, 10, 16, 0, 42)
      val date: Date = dateCal.time
      val participant: Participant = Participant(id = 1, firstName = "Alex", lastName = "Sample", email = "alex.sample@mail.example", charge = Charge(type = AppointmentChargeType.NO_SHOW))
      val appointmentStatus: AppointmentStatus = AppointmentStatus.INCOMPLETE
      val division: Division = Division(0, "A division", "An organization", false, VideoProvider.ZOOM_POOL, null, true)
      val appointment: Appointment = Appointment(0, null, AppointmentType.VIDEO, listOf(participant), emptyList(), 4, 4, null, null, null, false, date, division, 0, 60, IntegrationSystem.GMP, null, "https://staging.portal.example/apioncallusers/4/", null, null, "Dr. Jordan Example", null, null, appointmentStatus, "Women's Support Group Therapy - Initial Conversation for Pre-Group Therapy", null, null, null, null, 79.99F, null, null, null, null, false, false)
      val patient: User = User(1, "alex.sample@mail.example", "Alex", "Sample")
      AppointmentCardV3(appointment, patient)
  }
}
