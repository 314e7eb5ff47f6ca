/*
 * Builds the AppointmentCardV3 variant that takes a pendingAppointment, from fixed data: one
 * requester who is also a participant, a 60-minute video product, and a provider with a name and a
 * URL. The user passed with it shares id 1 and the email with the requester. The amount is given
 * twice, as the string due "79.99" and as the float price_usd 79.99f.
 */
package ca.qualalor.oncallhealthandroid.compose.components

import androidx.compose.runtime.Composable
import ca.qualalor.oncallhealthandroid.models.AppointmentType
import ca.qualalor.oncallhealthandroid.models.PendingAppointment
import ca.qualalor.oncallhealthandroid.models.PendingAppointmentProduct
import ca.qualalor.oncallhealthandroid.models.PendingAppointmentProvider
import ca.qualalor.oncallhealthandroid.models.PendingAppointmentRequester
import com.qualalor.oncallformkit.models.User
import java.util.Calendar

/**
 * This sample is a function rather than a stored lambda. The Suppress annotation silences the
 * naming warning that its capitalised name would raise.
 */
@Composable
@Suppress("FunctionName")
internal fun AppointmentCardV3PendingSample()  {
    // run sets 10 January 2023, 16:00:42 in the default time zone (month 0 is January). Its last
    // expression, time, makes it yield a Date rather than the Calendar.
    val date = Calendar.getInstance().run {
        set(2023, 0, 10, 16, 0, 42)
        time
    }
    // The card gets a pendingAppointment by name instead of an Appointment. quantity 8 and
    // allow_prescription true are passed in as given.
    AppointmentCardV3(
        pendingAppointment = PendingAppointment(
            id = 1,
            scheduled = date,
            provider = PendingAppointmentProvider(
                id = 1,
                name = "Dr. Jamie Rivera",
                url = "https://staging.clinic.example/apioncallusers/4/",
            ),
            requesters = listOf(
                PendingAppointmentRequester(
                    id = 1,
                    first_name = "Alex",
                    last_name = "Sample",
                    email = "alex.sample@mail.example",
                    due = "79.99",
                    isParticipant = true,
                )
            ),
            product = PendingAppointmentProduct(
                product_name = "Women's Support Group Therapy - Initial Conversation for Pre-Group Therapy",
                division = "https://staging.clinic.example/apidivisions/1787/",
                appointment_type = AppointmentType.VIDEO,
                duration = 60,
                price_usd = 79.99f,
            ),
            quantity = 8,
            allow_prescription = true
        ),
        user = User(
            id = 1,
            email = "alex.sample@mail.example",
            firstName = "Alex",
            lastName = "Sample",
        )
    )
}
