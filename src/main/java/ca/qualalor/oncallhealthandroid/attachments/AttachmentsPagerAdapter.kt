package ca.qualalor.oncallhealthandroid.attachments

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/**
 * Each pair is a page fragment and its tab title, in Tab order.
 */
class AttachmentsPagerAdapter(val fragmentList: List<Pair<Fragment, String>>,
                              fragmentManager: FragmentManager) : FragmentPagerAdapter(fragmentManager) {

    override fun getItem(position: Int): Fragment {
        return fragmentList[position].first
    }

    override fun getCount(): Int {
        return fragmentList.size
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return fragmentList[position].second
    }
}
