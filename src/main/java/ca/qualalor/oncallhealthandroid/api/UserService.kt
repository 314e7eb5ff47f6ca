/*
 * Defines the callback-based user operations: fetches and the Stripe update report a Result, while
 * password and secure-link requests report only a Boolean.
 */
package ca.qualalor.oncallhealthandroid.api

import ca.qualalor.oncallhealthandroid.models.ExternalResource
import com.qualalor.oncallformkit.models.User

interface UserService {

    fun fetchCurrentUser(completion: (Result<User>) -> Unit)
    fun fetchProviders(completion: (Result<List<User>>) -> Unit)
    fun fetchExternalResources(organizationId: String, completion: (Result<List<ExternalResource>>) -> Unit)
    fun updateUserStripeToken(userId: Int, body: UserAPI.StripeBody, completion: (Result<Unit>) -> Unit)
    fun forgotPassword(email: String, completion: (Boolean) -> Unit)
    fun sendSecureLink(email: String, completion: (Boolean) -> Unit)
    /**
     * This completion carries no value and gives no sign of success or failure.
     */
    fun getLandingConfig(completion: () -> Unit)
    fun sendForgotPasswordEmailForUS(email: String, completion: (Boolean) -> Unit)
    fun sendSecureLinkForUS(email: String, completion: (Boolean) -> Unit)
    fun generateUsRetrofitService(): UserAPI?
    fun resetPassword(currentPassword: String, newPassword: String, completion: (Result<Unit>) -> Unit)

    fun recreateApiService()
}
