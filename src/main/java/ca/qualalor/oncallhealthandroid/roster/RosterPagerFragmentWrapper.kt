/*
 * Activity that shows a RosterPager filling the content area. The Contact and User come from the
 * intent extras "Contact" and "User", and isTablet() is passed as the pager's third argument.
 */
package ca.qualalor.oncallhealthandroid.roster

import android.os.Bundle

import ca.qualalor.oncallhealthandroid.fragments.OCFragmentActivity
import ca.qualalor.oncallhealthandroid.helpers.isTablet
import ca.qualalor.oncallhealthandroid.models.Contact

import com.qualalor.oncallformkit.models.User

class RosterPagerFragmentWrapper: OCFragmentActivity() {
    override fun onCreate(savedInstanceState: Bundle?)  {
        super.onCreate(savedInstanceState)
        // The !! makes onCreate throw NullPointerException if either extra is missing, so callers
        // must supply both.
        val contact = intent.extras?.getParcelable<Contact>("Contact")!!
        val user = intent.extras?.getParcelable<User>("User")!!


        // A recreated activity gets its pager back from the fragment manager.
        if (savedInstanceState == null) {
            val fragment = RosterPager.newInstance(contact, user, isTablet())

            supportFragmentManager
                .beginTransaction()
                .add(android.R.id.content, fragment)
                .commit()
        }
    }
}
