/*
 * Works as a lazy factory for MessageService. Each invoke resolves it from the Koin scope of the
 * given component, passing the optional qualifier and parameters.
 */
package ca.qualalor.oncallhealthandroid.ui.login

import android.content.ComponentCallbacks
import ca.qualalor.oncallhealthandroid.api.MessageService
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class MessageServiceInjector(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val function: (() -> ParametersHolder)?,
) : () -> MessageService {
    override fun invoke(): MessageService {
        // The lookup repeats on every call, so the Koin definition decides whether a shared or a
        // new instance comes back.
        return callbacks.getKoinScope().get(MessageService::class, qualifier, function)
    }
}
