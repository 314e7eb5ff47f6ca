/*
 * Builds an AppointmentCardV3 from fixed data for a video appointment whose status is
 * PATIENT_CANCELLED, with one participant who carries a patientInvoiceUrl. The start comes from
 * Calendar.set(2023, 0, 10, 16, 0, 42): month 0 is January, and the time is in the default time
 * zone. set leaves the millisecond field at the value it had when getInstance ran. The patient
 * User shares id 1 and the email with the only participant. The division's positional false, null
 * and true fill hideProviderNames, bookingUri and isActive.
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
import java.net.URL
import java.util.Calendar
import java.util.Date

/**
 * The card is kept as a stored lambda, so AppointmentCardV3PatientCancelledSampleOnSurface can
 * pass it to Surface unchanged. Each call builds a new Calendar, URL and models, so compositions
 * share no state.
 */
internal object AppointmentCardV3PatientCancelledSample {
  // Sample card for an appointment cancelled by the patient
  internal val `lambda-25`: @Composable () -> Unit = {
      val dateCal: Calendar = Calendar.getInstance()
      dateCal.set(2023, 0, 10, 16, 0, 42)
      val date: Date = dateCal.time
      val fileUrl: URL = URL("https://staging.portal.example/download_receipt/8292")
      val participant: Participant = Participant(id = 1, patientInvoiceUrl = fileUrl, firstName = "Alex", lastName = "Sample", email = "alex.sample@mail.example")
      val appointmentStatus: AppointmentStatus = AppointmentStatus.PATIENT_CANCELLED
      val division: Division = Division(0, "A division", "An organization", false, VideoProvider.ZOOM_POOL, null, true)
      val appointment: Appointment = Appointment(0, null, AppointmentType.VIDEO, emptyList(), listOf(participant), 4, 4, null, null, null, false, date, division, 0, 60, null, null, "https://staging.portal.example/apioncallusers/4/", null, null, "Dr. Jordan Example", null, null, appointmentStatus, "Women's Support Group Therapy - Initial Conversation for Pre-Group Therapy", null, null, null, null, 79.99F, null, null, null, null, false, false)
      val patient: User = User(1, "alex.sample@mail.example", "Alex", "Sample")
      AppointmentCardV3(appointment, patient)
  }
}
