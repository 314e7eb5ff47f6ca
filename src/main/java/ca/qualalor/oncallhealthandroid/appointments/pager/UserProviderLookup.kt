/*
 * Wraps a Koin lookup as a no-argument function, so the UserProvider is resolved only when invoke
 * runs, not when the wrapper is built.
 */
package ca.qualalor.oncallhealthandroid.appointments.pager

import android.content.ComponentCallbacks
import ca.qualalor.oncallhealthandroid.api.UserProvider
import kotlin.jvm.functions.Function0
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

/**
 * Resolves the [UserProvider] from the owner's Koin scope.
 */
class UserProviderLookup(
    private val owner: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : Function0<Any?> {
    /**
     * Qualifier and parameters are forwarded unchanged, even when null; the result is typed Any?,
     * so callers cast it.
     */
    override fun invoke(): Any? {
        return owner.getKoinScope().get(UserProvider::class, qualifier, parameters);
    }
}
