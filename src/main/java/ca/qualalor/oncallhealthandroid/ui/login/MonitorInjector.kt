/*
 * Resolves a Monitor from the component's Koin scope each time it is invoked, so it can stand in
 * as a function that supplies the Monitor.
 */
package ca.qualalor.oncallhealthandroid.ui.login

import android.content.ComponentCallbacks
import ca.qualalor.oncallhealthandroid.monitoring.Monitor
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class MonitorInjector(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val function: (() -> ParametersHolder)?,
) : () -> Monitor {
    override fun invoke(): Monitor {
        // The qualifier and parameter supplier pass straight through and may both be null.
        return callbacks.getKoinScope().get(Monitor::class, qualifier, function)
    }
}
