package ca.qualalor.oncallhealthandroid.appointments.bookAnAppointment.viewmodels

import ca.qualalor.oncallhealthandroid.api.UserProvider
import ca.qualalor.oncallhealthandroid.models.PreviousProvider
import ca.qualalor.oncallhealthandroid.models.getPreviousProvidersWithUrls

/**
 * The previous providers a patient can book again with (those that have a booking URL).
 */
class ChooseAProviderViewModel(userProvider: UserProvider, val viewMode: ViewMode) {
    val providers: List<PreviousProvider> = userProvider.landingConfig.getPreviousProvidersWithUrls()

    enum class ViewMode {
        BOOK_AN_APPOINTMENT
    }
}
