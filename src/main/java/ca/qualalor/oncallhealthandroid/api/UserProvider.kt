/*
 * Holds in memory the signed-in user, the clinic's providers and the landing configuration, which
 * clearData returns to their constructor defaults.
 */
package ca.qualalor.oncallhealthandroid.api

import ca.qualalor.oncallhealthandroid.models.LandingResultsModel
import com.qualalor.oncallformkit.models.User

class UserProvider(var loggedInUser: User? = null,
                   var providers: List<User> = listOf(),
                   var landingConfig: LandingResultsModel? = null) {

    /**
     * Forgets everything cached for the signed-in user.
     */
    fun clearData() {
        loggedInUser = null
        providers = listOf()
        landingConfig = null
    }
}
