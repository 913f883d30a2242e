/*
 * Drives NetworkActivity under Robolectric against the backend stub that TestBackend starts, and
 * checks the activity's two pager tabs and its empty state. Before each test the app is granted
 * fine location and given a last known GPS fix, so the near tab has a position to work from. The
 * names helper selects a tab, takes that tab's fragment list, runs the main looper until rows
 * arrive, then lays the list out so it can read each row's company text. Each test starts the stub
 * itself before it builds the activity.
 */
package net.midemex

import android.Manifest
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.gson.JsonArray
import net.midemex.ui.network.NetworkActivity
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class NetworkTest {

    @Before
    fun nearSaoPaulo() {
        // The permission is granted first, and then the shadow location manager reports the fix
        // below as the GPS provider's last known location.
        shadowOf(TestBackend.app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val location = Location(LocationManager.GPS_PROVIDER).apply { latitude = -23.55; longitude = -46.63 }
        shadowOf(TestBackend.app.getSystemService(LocationManager::class.java))
            .setLastKnownLocation(LocationManager.GPS_PROVIDER, location)
    }

    /**
     * Returns the company text of every row on the given pager page, in adapter order.
     */
    private fun names(activity: NetworkActivity, page: Int): List<String> {
        val pager = activity.findViewById<ViewPager>(R.id.viewpager)
        pager.currentItem = page
        // instantiateItem returns the fragment that the pager adapter holds for that page, and
        // requireView throws if that fragment has no view yet.
        val list = (pager.adapter!!.instantiateItem(pager, page) as androidx.fragment.app.Fragment)
            .requireView().findViewById<RecyclerView>(R.id.list_recyclerview)
        // Rows arrive through network answers posted to the main looper. waitUntil idles the
        // looper until the adapter reports at least one item, and fails the test after ten
        // seconds.
        waitUntil { (list.adapter?.itemCount ?: 0) > 0 }
        // A list that has not been measured binds no holders. Laying it out in a 1000 by 2000 box
        // binds every row that fits, so findViewHolderForAdapterPosition does not return null for
        // those positions.
        list.measure(0, 0); list.layout(0, 0, 1000, 2000)
        return (0 until list.adapter!!.itemCount).map {
            list.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<TextView>(R.id.textCompany).text.toString()
        }
    }

    @Test
    fun nearTabListsNearbyNetworksAndATapDialsTheNetwork() {
        TestBackend.start()
        val activity = Robolectric.buildActivity(NetworkActivity::class.java).setup().get()
        val near = names(activity, 0)
        // The near tab is expected to list two networks in this order, while the all tab lists
        // four.
        assertEquals(listOf("Coop Táxi Paulista", "Rádio Táxi Guarulhos"), near)

        // findViewById on the pager returns the first matching list among its pages, and the test
        // relies on that list being the near tab's.
        val list = activity.findViewById<ViewPager>(R.id.viewpager).findViewById<RecyclerView>(R.id.list_recyclerview)
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // nextStartedActivity pops the intent that the row click started. Here that intent is a
        // dial action for the first network's number.
        val dial = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertEquals("tel:1133334444", dial.dataString)
    }

    @Test
    fun allTabListsEveryNetwork() {
        TestBackend.start()
        val activity = Robolectric.buildActivity(NetworkActivity::class.java).setup().get()
        assertEquals(4, names(activity, 1).size)
    }

    @Test
    fun noNetworksShowsTheNoDataState() {
        // Replaces the networks array with an empty one before the stub starts, so no rows can
        // arrive.
        TestBackend.start { it.add("networks", JsonArray()) }
        val activity = Robolectric.buildActivity(NetworkActivity::class.java).setup().get()
        val status = activity.findViewById<TextView>(R.id.textStatus)
        // The test passes once the status text becomes visible. waitUntil fails the test itself on
        // timeout, so no assert is needed.
        waitUntil { status.visibility == View.VISIBLE }
    }
}
