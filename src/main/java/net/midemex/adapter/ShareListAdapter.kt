/*
 * Supplies a two-page pager for shared schedules: page 0 shows the user's own schedules and page 1
 * shows the others', both built from the same activity and data manager.
 */
package net.midemex.adapter

import android.app.Activity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import net.midemex.R
import net.midemex.data.DataManager
import net.midemex.fragments.ShareOthersScheduleFragment
import net.midemex.fragments.ShareScheduleFragment

class ShareListAdapter(fm: FragmentManager, private val mActivity: Activity, private val dataManager: DataManager): FragmentPagerAdapter(fm) {

    override fun getItem(position: Int): Fragment {
        // A new fragment is constructed each time the pager asks for a page it does not already
        // hold.
        return if(position == 0) ShareScheduleFragment(mActivity, dataManager) else
            ShareOthersScheduleFragment(mActivity, dataManager)
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return if(position == 0) mActivity.resources.getString(R.string.your_schedules) else
            mActivity.resources.getString(R.string.other_schedules)
    }

    override fun getCount(): Int {
        return 2
    }
}
