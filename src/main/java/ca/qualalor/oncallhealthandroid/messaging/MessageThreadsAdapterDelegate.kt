/*
 * Callback for a tap on a thread row, with its list position.
 */
package ca.qualalor.oncallhealthandroid.messaging

import ca.qualalor.oncallhealthandroid.models.MessageThread

interface MessageThreadsAdapterDelegate {
    fun didTapThread(thread: MessageThread, index: Int)
}
