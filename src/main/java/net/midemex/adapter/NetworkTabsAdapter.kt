/*
 * Supplies a fixed two-page pager of `NetworkFragment`s. Page 0 is built in "near" mode and titled
 * with the near-you string, and any other position uses "all" mode and the "all" title.
 */
package net.midemex.adapter

import android.app.Activity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import net.midemex.R
import net.midemex.fragments.NetworkFragment

class NetworkTabsAdapter(
    fm: FragmentManager,
    private val activity: Activity
) :
    FragmentPagerAdapter(fm) {

    /**
     * Each call builds a new fragment; `FragmentPagerAdapter` calls this only when it holds no
     * fragment yet for that position.
     */
    override fun getItem(pos: Int): Fragment {
        return when (pos) {
            0 -> {
                NetworkFragment(activity, "near")
            }
            else -> NetworkFragment(activity, "all")
        }
    }

    override fun getPageTitle(pos: Int): CharSequence? = when (pos) {
        0 -> activity.resources.getString(R.string.near_you)
        else -> activity.resources.getString(R.string.all)
    }

    override fun getCount(): Int = 2
}
