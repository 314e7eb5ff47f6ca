/*
 * Works as a lazy supplier of UserService, resolving it from the Koin scope of the given component
 * each time it is invoked.
 */
package ca.qualalor.oncallhealthandroid.ui.login

import android.content.ComponentCallbacks
import ca.qualalor.oncallhealthandroid.api.UserService
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class UserServiceInjector(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val function: (() -> ParametersHolder)?,
) : () -> UserService {
    override fun invoke(): UserService {
        // The qualifier and parameter supplier pass through unchanged, and either may be null.
        return callbacks.getKoinScope().get(UserService::class, qualifier, function)
    }
}
