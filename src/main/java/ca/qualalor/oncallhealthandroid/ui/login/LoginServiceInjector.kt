/*
 * Builds a LoginService lazily by resolving it from the component's Koin scope with the stored
 * qualifier and parameter supplier. A new lookup runs on every call.
 */
package ca.qualalor.oncallhealthandroid.ui.login

import android.content.ComponentCallbacks
import ca.qualalor.oncallhealthandroid.api.LoginService
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class LoginServiceInjector(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val function: (() -> ParametersHolder)?,
) : () -> LoginService {
    override fun invoke(): LoginService {
        // Both the qualifier and the parameter supplier may be null, which gives an unqualified
        // lookup with no parameters.
        return callbacks.getKoinScope().get(LoginService::class, qualifier, function)
    }
}
