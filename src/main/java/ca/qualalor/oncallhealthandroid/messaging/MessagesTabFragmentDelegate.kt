package ca.qualalor.oncallhealthandroid.messaging

import ca.qualalor.oncallhealthandroid.models.MessageThread

/**
 * Receives the thread tapped in the list when the thread opens beside it (tablet).
 */
interface MessagesTabFragmentDelegate {
    fun didSelectThread(thread: MessageThread)
}
