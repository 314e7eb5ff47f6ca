package ca.qualalor.oncallhealthandroid.messaging

/**
 * Told by the thread screen when the thread list should be reloaded.
 */
interface MessageThreadFragmentDelegate {
    fun refreshAllThreads()
}
