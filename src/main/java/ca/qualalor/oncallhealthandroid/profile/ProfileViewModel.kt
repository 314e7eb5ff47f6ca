/*
 * Exposes the logged-in user's display fields and role-based flags as getters over
 * UserProvider.loggedInUser. Nothing is cached, so every read reflects whichever user is current.
 */
package ca.qualalor.oncallhealthandroid.profile

import androidx.lifecycle.ViewModel
import ca.qualalor.oncallhealthandroid.api.UserProvider
import ca.qualalor.oncallhealthandroid.models.getInitials
import com.qualalor.oncallformkit.models.User

class ProfileViewModel(private val userProvider: UserProvider) : ViewModel() {
    private val user: User?
        get() = userProvider.loggedInUser

    val userName: String?
        get() = user?.fullName

    val userInitial: String?
        get() = user?.getInitials()

    val userEmail: String?
        get() = user?.email

    val userPhotoUrl: String?
        get() = user?.profile?.photo

    /**
     * A null user counts as neither provider nor coordinator.
     */
    val isProviderOrCoordinator: Boolean
        get() = user?.isProviderOrCoordinator == true

    val showPaymentInformation: Boolean
        get() = !isProviderOrCoordinator

    val showNotificationPreferences: Boolean
        get() = !isProviderOrCoordinator

    fun isPaymentInformationValid(): Boolean {
        // A null user or a null hasPaymentInfo gives false.
        return user?.hasPaymentInfo == true
    }
}
