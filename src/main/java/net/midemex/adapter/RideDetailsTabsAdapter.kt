/*
 * Supplies a two-page tab pager for one ride: page 0 holds its details, built from the rating flag
 * and driver phone visibility, and page 1 holds its history, with the activity used only for tab
 * titles.
 */
package net.midemex.adapter

import android.app.Activity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import net.midemex.R
import net.midemex.enums.DriverPhoneVisibility
import net.midemex.fragments.RideDetailsFragment
import net.midemex.fragments.RideHistoricFragment
import net.midemex.model.RidesModel

class RideDetailsTabsAdapter(fm: FragmentManager, private val ride: RidesModel, private val canRating: Boolean,
                             private val driverPhoneType: DriverPhoneVisibility, private val activity: Activity): FragmentPagerAdapter(fm) {

    /**
     * Any position other than 0 yields the history page, and getCount limits the positions to 0
     * and 1.
     */
    override fun getItem(position: Int): Fragment {
        return if(position == 0) RideDetailsFragment.newInstance(ride, canRating, driverPhoneType) else
            RideHistoricFragment.newInstance(ride)
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return if(position == 0) activity.resources.getString(R.string.ride) else
            activity.resources.getString(R.string.historic)
    }

    override fun getCount(): Int {
        return 2
    }
}
