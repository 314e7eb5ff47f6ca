/*
 * Wraps a Koin lookup as a no-argument function that resolves a Monitor from the owner's scope
 * when invoked.
 */
package ca.qualalor.oncallhealthandroid.appointments.pager

import android.content.ComponentCallbacks
import ca.qualalor.oncallhealthandroid.monitoring.Monitor
import kotlin.jvm.functions.Function0
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class MonitorLookup(
    private val owner: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : Function0<Any?> {
    /**
     * Resolution happens on each call, with the stored qualifier and parameters.
     */
    override fun invoke(): Any? {
        return owner.getKoinScope().get(Monitor::class, qualifier, parameters);
    }
}
