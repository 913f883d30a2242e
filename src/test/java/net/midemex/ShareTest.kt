/*
 * Covers ShareActivity's two tabs and the row kinds of RidesListAdapter. open logs in the first
 * user, optionally saves a throwaway activity's state to restore a second one from, then takes the
 * list of the given fragment and waits for its adapter. rows lays a list out in a 1000 by 4000 box
 * so every row has a bound holder, and footer reads the text that sits beside the list. The first
 * two tests play the child screens by hand, deliver their results back, then wait for the list to
 * show the change.
 */
package net.midemex

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import net.midemex.adapter.RidesListAdapter
import net.midemex.adapter.RidesType
import net.midemex.model.RidesModel
import net.midemex.ui.cancel.CancelActivity
import net.midemex.ui.rideDetails.RideDetailsActivity
import net.midemex.ui.share.ShareActivity
import net.midemex.ui.shareRide.ShareRideActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class ShareTest {

    /**
     * Assumes all rows fit in 4000 pixels of height. A row past that has no holder, and the !!
     * throws.
     */
    private fun rows(list: RecyclerView): List<View> {
        list.measure(0, 0); list.layout(0, 0, 1000, 4000)
        return (0 until list.adapter!!.itemCount).map { list.findViewHolderForAdapterPosition(it)!!.itemView }
    }

    private fun View.v(id: Int) = findViewById<View>(id)
    private fun View.t(id: Int) = (v(id) as TextView).text.toString()

    private fun open(page: Int, restored: Boolean = false): Pair<ShareActivity, RecyclerView> {
        TestBackend.login()
        // The bundle exists only when restored is true. In that case a throwaway activity writes
        // its state into it, and the second activity is set up from that state.
        val saved = Bundle().takeIf { restored }?.also { Robolectric.buildActivity(ShareActivity::class.java).setup().saveInstanceState(it) }
        val activity = Robolectric.buildActivity(ShareActivity::class.java).run { if (saved == null) setup() else setup(saved) }.get()
        // The fragment index is taken as the tab index, following the order in which the fragment
        // manager holds the fragments.
        val list = activity.supportFragmentManager.fragments[page].requireView().findViewById<RecyclerView>(R.id.list_recyclerview)
        waitUntil { list.adapter != null }
        return activity to list
    }

    /**
     * The footer is a sibling of the list inside the list's parent.
     */
    private fun footer(list: RecyclerView) = (list.parent as View).t(R.id.listFooter)

    @Test
    fun ownTabListsSchedulesAndARowOpensDetails() {
        TestBackend.start()
        val (activity, list) = open(0)
        val tabs = activity.findViewById<TabLayout>(R.id.tabs)
        assertEquals("Your schedules Other schedules", (0..1).joinToString(" ") { tabs.getTabAt(it)!!.text!! })
        // The own tab must hold exactly one row, since single throws otherwise.
        val row = rows(list).single()
        assertEquals("Date: 12/06/2025 08:00 1 items", row.t(R.id.labelRideId) + " " + row.t(R.id.textRideId) + " " + footer(list))
        row.performClick()
        val details = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(RideDetailsActivity::class.java.name, details.component!!.className)
        assertEquals(true, details.getStringExtra("ride")!!.contains("\"cdCorrida\":\"5002\""))
        // The cancel screen is built from a new intent carrying the ride id, not from the details
        // request. Confirming it cancels ride 5002 on the stub.
        val cancel = Robolectric.buildActivity(CancelActivity::class.java, Intent().putExtra("idRide", "5002")).setup().get()
        cancel.findViewById<View>(R.id.btnConfirmCancel).performClick()
        waitUntil { cancel.isFinishing }
        // Code 15 is delivered as the details screen's result, and the list is expected to reload
        // and show the ride as cancelled.
        shadowOf(activity).receiveResult(details, 15, null)
        waitUntil { rows(list).single().t(R.id.textStatus) == "Cancelled" }
    }

    @Test
    fun othersTabShowsVacanciesPassengersAndJoinReloads() {
        TestBackend.start {
            val rides = it["rides"].asJsonArray
            // Adds ride 5005, a copy of the fourth ride with nrVaga -1, so the others tab gets a
            // third row.
            rides.add(rides[3].deepCopy().asJsonObject.apply { addProperty("cdCorrida", "5005"); addProperty("nrVaga", -1) })
        }
        // Restoring from saved state checks that the tab still loads and lists its rows
        // afterwards.
        val (activity, list) = open(1, restored = true)
        // The expected status texts of the three rows in order, followed by the footer's item
        // count.
        assertEquals("Join (2) No vacancies Not available 3 items", rows(list).joinToString(" ") { it.t(R.id.textShareStatus) } + " " + footer(list))
        rows(list)[0].v(R.id.btnShowPassengers).performClick()
        fun message() = ShadowDialog.getLatestDialog()?.findViewById<TextView>(android.R.id.message)?.text?.toString()
        waitUntil { message() != null }
        // The passengers dialog lists each passenger numbered from 1, with phone, origin address
        // and note on their own lines.
        assertEquals("1. Diego Alves\n - Telefone: 11955554444\n - Endereço de origem: Rua Vergueiro, 250\n - Observação: Two bags\n", message())
        rows(list)[0].v(R.id.textShareStatus).performClick()
        val request = shadowOf(activity).nextStartedActivityForResult.intent
        val join = Robolectric.buildActivity(ShareRideActivity::class.java, request).setup().get()
        join.findViewById<View>(R.id.btnJoin).performClick()
        waitUntil { join.isFinishing }
        // Passes on whatever result the join screen set. The first row's count is then expected to
        // drop from 2 to 1.
        shadowOf(activity).receiveResult(request, shadowOf(join).resultCode, null)
        waitUntil { rows(list)[0].t(R.id.textShareStatus) == "Join (1)" }
    }

    @Test
    fun rowTypesAndStatusTexts() {
        // A bare Activity hosts the adapters, so the row logic is tested without the share screen.
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val clicked = mutableListOf<String>()
        fun rows(type: RidesType, vararg rides: Int) = rows(RecyclerView(activity).apply {
            layoutManager = LinearLayoutManager(activity)
            // cdStatus and cdTipoVeiculo come from the tens and units digits, so 34 gives status 3
            // and vehicle 4. For 71, status 7 is expected to fall back to dsStatus, which is why
            // the last row shows "other".
            adapter = RidesListAdapter(rides.map { RidesModel().apply { cdCorrida = "$it"; cdStatus = it / 10; cdTipoVeiculo = it % 10; dsStatus = "other" } },
                activity, type, "v1", { clicked += it.cdCorrida }, {}, {})
            activity.setContentView(this)
        })
        val running = rows(RidesType.RUNNING, 12, 31, 34, 23, 71)
        assertEquals("Waiting for a moto taxi/Taxi on site/Private car on the way/Tow truck on the way/other",
            running.joinToString("/") { it.t(R.id.textStatus) })
        // A running row shows the ride id and has no passengers button.
        assertEquals("12" to null, running[0].t(R.id.textRideId) to running[0].v(R.id.btnShowPassengers))
        // Both the row and its see-ride button are clicked, yet the final list expects a single
        // "12".
        running[0].run { performClick(); v(R.id.buttonSeeRide).performClick() }
        val scheduled = rows(RidesType.SCHEDULED, 51).single()
        // A scheduled row hides the see-ride button, and clicking the row still records 51.
        assertEquals(View.GONE, scheduled.v(R.id.buttonSeeRide).visibility)
        scheduled.performClick()
        val share = RidesListAdapter(listOf(2, 0).map { RidesModel().apply { nrVaga = it } }, activity, RidesType.SHARE, "v1", {}, {}, { clicked += "join" })
        // One holder is bound to the row with 2 vacancies and then rebound to the row with 0, the
        // way a recycled holder is reused.
        val recycled = share.onCreateViewHolder(RecyclerView(activity).apply { layoutManager = LinearLayoutManager(activity) }, 0)
        share.onBindViewHolder(recycled, 0); share.onBindViewHolder(recycled, 1)
        // After the holder is rebound to the row with 0 vacancies, the status click is expected
        // not to call the join callback, since "join" is absent from the final list.
        recycled.textShareStatus!!.performClick()
        assertEquals(listOf("12", "51"), clicked)
    }
}
