/*
 * Draws AppointmentCardV3 for a completed appointment whose single participant carries a patient
 * invoice URL, viewed by a User with the same id and email. Apart from the status and the URL, its
 * data matches AppointmentCardV3IncompleteSample.
 */
package ca.qualalor.oncallhealthandroid.compose.components

import androidx.compose.runtime.Composable
import ca.qualalor.oncallhealthandroid.models.Appointment
import ca.qualalor.oncallhealthandroid.models.AppointmentStatus
import ca.qualalor.oncallhealthandroid.models.Participant
import com.qualalor.oncallformkit.models.Division
import com.qualalor.oncallformkit.models.User
import com.qualalor.oncallformkit.models.VideoProvider
import java.net.URL
import java.util.Calendar

@Composable
@Suppress("FunctionName")
internal fun AppointmentCardV3CompleteWithReceiptSample()  {
    // set takes year, zero-based month, day, hour, minute, second, so 0 is January and the time is
    // 16:00:42; milliseconds are left at the current value.
    val date = Calendar.getInstance().run {
        set(2023, 0, 10, 16, 0, 42)
        // run returns its last expression, so date is the Date, not the Calendar.
        time
    }
    // The URL is parsed on each composition; a malformed string here would throw
    // MalformedURLException during composition.
    val url = URL("https://staging.clinic.example/download_receipt/8292")
    // Completed appointment whose participant has medium "Invoice", complete = true and the
    // receipt URL as join_url. Price stays 79.99, unlike the 0.0 in AppointmentCardV3CompleteFreeSample.
    AppointmentCardV3(
        appointment = Appointment(
            participants = listOf(
                Participant(
                    id = 1,
                    patientInvoiceUrl = url,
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
