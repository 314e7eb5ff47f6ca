/*
 * Builds a two-pane roster, and configure must run first with the host activity. It places
 * RosterTabFragment in the master container and an empty-window placeholder in the detail
 * container. Picking a contact in the master list builds a new RosterPager for that contact and
 * the logged-in user and swaps it into the detail pane. Before the swap, it offers to save if the
 * current profile has unsaved changes. The pager reports back as RosterPagerDelegate: a delete
 * puts the placeholder back in the detail pane and tells the master fragment, and an update is
 * forwarded to the master fragment.
 */
package ca.qualalor.oncallhealthandroid.roster

import android.content.Context
import android.util.AttributeSet
import android.view.View

import androidx.appcompat.app.AppCompatActivity

import ca.qualalor.oncallhealthandroid.R
import ca.qualalor.oncallhealthandroid.api.UserProvider
import ca.qualalor.oncallhealthandroid.components.SplitView
import ca.qualalor.oncallhealthandroid.components.SplitViewDelegate
import ca.qualalor.oncallhealthandroid.components.SplitViewEmptyViewFragment
import ca.qualalor.oncallhealthandroid.components.SplitViewEmptyViewFragmentDelegate
import ca.qualalor.oncallhealthandroid.helpers.displayAlert
import ca.qualalor.oncallhealthandroid.models.Contact
import ca.qualalor.oncallhealthandroid.roster.ui.main.ContactProfileFragment

import com.qualalor.oncallformkit.models.User

/**
 * Split view showing the roster list on the master side and the selected contact's pager on the detail side.
 */
class RosterSplitView(context: Context, attrs: AttributeSet? = null): SplitView(context, attrs), SplitViewDelegate, SplitViewEmptyViewFragmentDelegate, RosterTabFragmentDelegate, RosterPagerDelegate {

    private val masterFragment = RosterTabFragment()
    /**
     * Stays null until configure runs; every later transaction is called through ?. and does
     * nothing while it is null.
     */
    private var activity: AppCompatActivity? = null
    private var rosterPager: RosterPager? = null

    fun configure(activity: AppCompatActivity) {
        masterFragment.delegate = this
        configure(null, null, null, null)

        binding.header.visibility = View.GONE
        // The containers are given fixed ids so that the replace calls here, in selectContact and
        // in didDeleteContact can target them by resource id.
        binding.masterFragment.id = R.id.roster_master_fragment
        binding.detailFragment.id = R.id.roster_detail_fragment

        this.setDelegate(this)
        this.activity =  activity

        val emptyWindow = SplitViewEmptyViewFragment.newInstance(R.string.contact_details_empty_window, 0, R.drawable.ic_address_book_solid)
        emptyWindow.setDelegate(this)

        // commitAllowingStateLoss lets the transaction run even after the activity has saved its
        // state, at the cost of the change possibly not being restored.
        activity.supportFragmentManager.beginTransaction().replace(R.id.roster_master_fragment, masterFragment).replace(R.id.roster_detail_fragment, emptyWindow).commitAllowingStateLoss()
    }

    override fun didSelectContact(contact: Contact, userProvider: UserProvider) {
        // Without a logged-in user the selection is ignored.
        val loggedInUser = userProvider.loggedInUser ?: return
        val pager = rosterPager
        val contactProfileFragment = pager?.getContactProfileFragment()
        // The save prompt appears only when a profile fragment exists and checkForUnsavedChanges
        // returns false; otherwise the new contact is shown at once.
        if (contactProfileFragment != null && !contactProfileFragment.checkForUnsavedChanges()) {
            val activity = this.activity ?: return

            displayAlert(activity,
                resources.getString(R.string.save_check),
                resources.getString(R.string.save_info),
                resources.getString(R.string.save),
                resources.getString(R.string.no),
                {
                    // Both answers end by showing the new contact; only the save answer calls
                    // updateContact first, on the current pager's profile fragment.
                    rosterPager?.getContactProfileFragment()?.updateContact()
                    selectContact(contact, loggedInUser)
                },
                {
                    selectContact(contact, loggedInUser)
                })

        } else {
            selectContact(contact, loggedInUser)
        }
    }

    private fun selectContact(contact: Contact, user: User) {
        // Each selection builds a fresh pager with true as the third argument, whereas the
        // full-screen activity passes isTablet().
        val rosterPager = RosterPager.newInstance(contact, user, true)
        rosterPager.setDelegate(this)
        this.rosterPager = rosterPager
        activity?.supportFragmentManager?.beginTransaction()?.replace(R.id.roster_detail_fragment, rosterPager)?.commitAllowingStateLoss()
    }

    override fun didDeleteContact() {
        masterFragment.didDeleteContact()
        // The placeholder is built the same way as in configure.
        val emptyWindow = SplitViewEmptyViewFragment.newInstance(R.string.contact_details_empty_window, 0, R.drawable.ic_address_book_solid)
        emptyWindow.setDelegate(this)
        activity?.supportFragmentManager?.beginTransaction()?.replace(R.id.roster_detail_fragment, emptyWindow)?.commitAllowingStateLoss()
    }

    override fun didUpdateContact() {
        masterFragment.didUpdateContact()
    }

    override fun didClickActionButton() { }

    override fun didClickLeftToggle() { }

    override fun didClickRightToggle() { }
}
