package ca.qualalor.oncallhealthandroid.models

import ca.qualalor.oncallhealthandroid.api.UserProvider
import com.qualalor.oncallformkit.models.User

/**
 * The clinic provider with this id, from the provider list loaded at sign-in.
 */
fun UserProvider.getProvider(providerId: Int?): User? = providers.find { it.id == providerId }
