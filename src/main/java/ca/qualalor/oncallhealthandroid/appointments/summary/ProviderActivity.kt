package ca.qualalor.oncallhealthandroid.appointments.summary

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import ca.qualalor.oncallhealthandroid.compose.ui.theme.WhitelabelTheme
import ca.qualalor.oncallhealthandroid.models.Appointment
import ca.qualalor.oncallhealthandroid.models.getLocalizedString

/**
 * The provider page opened from a patient appointment card (request 4): the provider of the
 * appointment in the "Appointment" extra, with the description in the device language when the
 * appointment carries a localized one.
 */
class ProviderActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val appointment: Appointment? = intent.getParcelableExtra(APPOINTMENT)
        if (appointment == null) {
            finish()
            return
        }
        val bio = appointment.providerLocalizedDescription?.let { getLocalizedString(it) }
            ?: appointment.providerDescription ?: ""

        setContent {
            WhitelabelTheme {
                ProviderScreen(
                    getName = appointment.providerName,
                    getTitle = appointment.providerSpecialization ?: "",
                    getBio = bio,
                    showGetAppointmentButton = false
                )
            }
        }
    }

    companion object {
        const val APPOINTMENT = "Appointment"
    }
}
