/*
 * Wraps a Koin lookup as a no-argument function, so the UserService is resolved on each invoke
 * rather than at construction.
 */
package ca.qualalor.oncallhealthandroid.appointments.pager

import android.content.ComponentCallbacks
import ca.qualalor.oncallhealthandroid.api.UserService
import kotlin.jvm.functions.Function0
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

/**
 * Resolves the [UserService] from the owner's Koin scope.
 */
class UserServiceLookup(
    private val owner: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : Function0<Any?> {
    /**
     * Qualifier and parameters are forwarded unchanged, even when null; the result is typed Any?,
     * so callers cast it.
     */
    override fun invoke(): Any? {
        return owner.getKoinScope().get(UserService::class, qualifier, parameters);
    }
}
