/*
 * Tablet messaging layout. configure() puts the thread list on the master side and an empty
 * placeholder on the detail side, then the split view calls back through its delegate interfaces.
 * Selecting a thread swaps in a thread fragment that reports back to the list. Either toggle
 * switches the list's filter and resets the detail side to the placeholder. configure() must run
 * first, since it stores the activity whose fragment manager every transaction uses.
 */
package ca.qualalor.oncallhealthandroid.messaging

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.app.AppCompatActivity
import ca.qualalor.oncallhealthandroid.R
import ca.qualalor.oncallhealthandroid.api.UserProvider
import ca.qualalor.oncallhealthandroid.components.SplitView
import ca.qualalor.oncallhealthandroid.components.SplitViewDelegate
import ca.qualalor.oncallhealthandroid.components.SplitViewEmptyViewFragment
import ca.qualalor.oncallhealthandroid.components.SplitViewEmptyViewFragmentDelegate
import ca.qualalor.oncallhealthandroid.helpers.RadioGroupIdentifier
import ca.qualalor.oncallhealthandroid.models.MessageThread

/**
 * Split view showing the thread list on the master side and the selected thread on the detail
 * side (tablets). The header holds the Active/Archived toggles and, for providers, the new
 * message appointment button.
 */
class MessageSplitView(context: Context, attrs: AttributeSet? = null) : SplitView(context, attrs), SplitViewDelegate,
    SplitViewEmptyViewFragmentDelegate, MessagesTabFragmentDelegate {

    /**
     * One list fragment lives as long as this view; every callback forwards to it.
     */
    private val masterFragment = MessagesTabFragment()
    private var activity: AppCompatActivity? = null

    fun configure(activity: AppCompatActivity, userProvider: UserProvider) {
        masterFragment.delegate = this
        masterFragment.activityDelegate = activity as? ActivityMessageDelegate
        // Only signed-in providers get the plus icon; a missing user counts as not a provider.
        val isProvider = userProvider.loggedInUser?.isProvider == true
        configure(
            resources.getString(R.string.t_messages),
            resources.getString(R.string.active),
            resources.getString(R.string.archived),
            if (isProvider) R.drawable.ic_plus else null
        )

        // The inner containers get fixed ids so the fragment transactions can target them by id.
        binding.masterFragment.id = R.id.message_master_fragment
        binding.detailFragment.id = R.id.message_detail_fragment

        this.setDelegate(this)
        this.activity = activity

        // commitAllowingStateLoss lets the commit run even after the activity saved its state; the
        // change may then be lost if the activity is restored.
        activity.supportFragmentManager.beginTransaction()
            .replace(R.id.message_master_fragment, masterFragment)
            .replace(R.id.message_detail_fragment, emptyWindow())
            .commitAllowingStateLoss()
    }

    private fun emptyWindow(): SplitViewEmptyViewFragment {
        val emptyWindow = SplitViewEmptyViewFragment.newInstance(R.string.message_details_empty_window, 0, R.drawable.ic_comments_clear)
        emptyWindow.setDelegate(this)
        return emptyWindow
    }

    override fun didSelectThread(thread: MessageThread) {
        val threadFragment = MessageThreadFragment.newInstance(thread)
        // The thread fragment reports to the list, so its sends and reads refresh the thread list.
        threadFragment.delegate = masterFragment
        activity?.supportFragmentManager?.beginTransaction()?.replace(R.id.message_detail_fragment, threadFragment)?.commitAllowingStateLoss()
    }

    override fun didClickActionButton() {
        masterFragment.startCreateAppointmentActivity()
    }

    override fun didClickLeftToggle() {
        masterFragment.updateSelectedRadioButton(RadioGroupIdentifier.LEFT)
        activity?.supportFragmentManager?.beginTransaction()?.replace(R.id.message_detail_fragment, emptyWindow())?.commitAllowingStateLoss()
    }

    override fun didClickRightToggle() {
        masterFragment.updateSelectedRadioButton(RadioGroupIdentifier.RIGHT)
        activity?.supportFragmentManager?.beginTransaction()?.replace(R.id.message_detail_fragment, emptyWindow())?.commitAllowingStateLoss()
    }
}
