/*
 * Binds a Boolean to a one-argument callback so it can run later with no arguments.
 */
package ca.qualalor.oncallhealthandroid.ui.login

class SendSecureLinkCompletion(
    private val completion: (Boolean) -> Unit,
    private val value: Boolean
) : () -> Unit {

    override fun invoke() {
        completion(value)
    }
}
