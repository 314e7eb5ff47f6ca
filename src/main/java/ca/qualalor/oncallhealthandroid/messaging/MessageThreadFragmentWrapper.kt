package ca.qualalor.oncallhealthandroid.messaging

import android.os.Bundle
import ca.qualalor.oncallhealthandroid.fragments.OCFragmentActivity
import ca.qualalor.oncallhealthandroid.models.MessageThread

/**
 * The thread screen on its own (phones, push links, video calls). Extras: "MessageThread" (may be
 * a stub with only the id) and "showCompleteButton" (default true). Returns RESULT_OK when the
 * appointment was completed, 11 when processing it failed.
 */
class MessageThreadFragmentWrapper : OCFragmentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val thread = intent.extras?.getParcelable<MessageThread>("MessageThread")!!
        val showCompleteButton = intent.getBooleanExtra("showCompleteButton", true)

        if (savedInstanceState == null) {
            supportFragmentManager
                .beginTransaction()
                .add(android.R.id.content, MessageThreadFragment.newInstance(thread, showCompleteButton))
                .commit()
        }
    }
}
