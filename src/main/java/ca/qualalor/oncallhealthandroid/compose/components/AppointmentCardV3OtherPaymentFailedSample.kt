/*
 * Draws an incomplete 60-minute appointment with two active participants, neither flagged primary.
 * The viewing User shares id 1 and email with the first participant, who has no charge. The second
 * participant has a different id and email and carries a COMPLETE charge whose status is FAILED,
 * so the failed payment belongs to someone other than the viewer.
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

@Composable
internal fun AppointmentCardV3OtherPaymentFailedSample() {
    // The first participant is the one matching the User; the failed charge sits only on the
    // second.
    AppointmentCardV3(
        appointment = Appointment(
            participants = listOf(
                Participant(
                    id=1,
                    isActive = true,
                    firstName = "Alex",
                    lastName = "Sample",
                    email = "alex.sample@example.com"
                ),
                Participant(
                    id=2,
                    isActive = true,
                    firstName = "Sam",
                    lastName = "Tester",
                    email = "sam.tester@example.com",
                    charge = Charge(
                        type = AppointmentChargeType.COMPLETE,
                        status = AppointmentChargeStatus.FAILED
                    )
                )
            ),
            datetime = Calendar.getInstance().run {
                set(2023, 0, 10, 16, 0, 42)
                // Month 0 is January, giving 16:00:42; run returns the Date.
                time
            },
            division = Division(id=0, name="A division", organizationName = "An organization", false, VideoProvider.ZOOM_POOL, null, true),
            duration = 60,
            provider = "https://staging.example/apioncallusers/4/",
            providerName = "Dr. Jordan Example",
            status = AppointmentStatus.INCOMPLETE,
            title = "Women's Support Group Therapy - Initial Conversation for Pre-Group Therapy",
            fee = 79.99f
        ),
        user = User(
            id=1,
            firstName = "Alex",
            lastName = "Sample",
            email = "alex.sample@example.com"
        )
    )
}
