/*
 * Builds a profile pager with three tabs: personal info, then password fragments in "portal" and
 * "aut" modes. Fragments and tab titles sit in two parallel lists, so a tab's page and title share
 * the same index. `remove` drops the last tab from both lists.
 */
package net.midemex.adapter

import android.app.Activity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import net.midemex.R
import net.midemex.fragments.PersonalInfFragment
import net.midemex.fragments.PersonalPassFragment
import net.midemex.model.PersonalDataModel
import net.midemex.service.UserService

class PerfilTabsAdapter(fm: FragmentManager, activity: Activity, userData: PersonalDataModel, userService: UserService) :
    FragmentPagerAdapter(fm) {

    private val fragments = ArrayList<Fragment>()
    private val tabNames = ArrayList<String>()

    init {
        fragments.add(PersonalInfFragment(activity, userData, userService))
        fragments.add(PersonalPassFragment(activity, userData, userService, "portal"))
        fragments.add(PersonalPassFragment(activity, userData, userService, "aut"))

        tabNames.add(activity.resources.getString(R.string.personal_info))
        tabNames.add(activity.resources.getString(R.string.app_password))
        tabNames.add(activity.resources.getString(R.string.aut_password))
    }

    /**
     * `count` is `fragments.size`, so titles are trimmed first while both lists are still the same
     * length. With 3 tabs, index 2 leaves both lists. Each call removes exactly one tab.
     */
    fun remove() {
        tabNames.removeAt(count - 1)
        fragments.removeAt(count - 1)
        notifyDataSetChanged()
    }

    override fun getItem(pos: Int): Fragment = fragments[pos]

    /**
     * The page count follows the fragment list, so it drops after each `remove`.
     */
    override fun getCount(): Int = fragments.size

    override fun getPageTitle(pos: Int): CharSequence? = tabNames[pos]
}
