/*
 * Backs a pager with a fixed list of fragment–title pairs. For each position the pair's fragment
 * is the page and its string is the tab title, and the count is the list size. A position outside
 * the list throws IndexOutOfBoundsException.
 */
package ca.qualalor.oncallhealthandroid.roster

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class RosterPagerAdapter(val fragmentList: List<Pair<Fragment, String>>,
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
