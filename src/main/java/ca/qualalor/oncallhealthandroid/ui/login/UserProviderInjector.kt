/*
 * Builds a UserProvider on demand by resolving it from the given component's Koin scope with the
 * stored qualifier and parameter supplier.
 */
package ca.qualalor.oncallhealthandroid.ui.login

import android.content.ComponentCallbacks
import ca.qualalor.oncallhealthandroid.api.UserProvider
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class UserProviderInjector(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val function: (() -> ParametersHolder)?,
) : () -> UserProvider {
    override fun invoke(): UserProvider {
        // The lookup repeats on every invoke. Whether one instance is shared is up to the Koin
        // definition.
        return callbacks.getKoinScope().get(UserProvider::class, qualifier, function)
    }
}
