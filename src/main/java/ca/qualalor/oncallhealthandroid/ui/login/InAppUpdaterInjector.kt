/*
 * Builds an InAppUpdater on demand by looking it up in the Koin scope of the given component,
 * using the optional qualifier and parameter supplier it was built with.
 */
package ca.qualalor.oncallhealthandroid.ui.login

import android.content.ComponentCallbacks
import ca.qualalor.oncallhealthandroid.helpers.InAppUpdater
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class InAppUpdaterInjector(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val function: (() -> ParametersHolder)?
) : () -> InAppUpdater {
    override fun invoke(): InAppUpdater {
        // Each invoke runs a new lookup. Whether the same instance comes back depends on how the
        // Koin definition is declared.
        return callbacks.getKoinScope().get(InAppUpdater::class, qualifier, function)
    }
}
