/*
 * Tests the running-rides list and the per-ride options screen against TestBackend. screen
 * rewrites the stub's data by cloning ride 5001 once per given status, logs in and waits for all
 * rows. open taps a row's see-ride button and builds the options screen from the intent it
 * started, keeping that screen in opts for tap. Rows are keyed by their visible text, so option
 * lists are compared by title in display order.
 */
package net.midemex

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonObject
import net.midemex.stub.BackendStub
import net.midemex.ui.cancel.CancelActivity
import net.midemex.ui.inProgress.InProgressActivity
import net.midemex.ui.rideDetails.RideDetailsActivity
import net.midemex.ui.rideMoreOptions.RideMoreOptionsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class InProgressTest {
    private lateinit var opts: RideMoreOptionsActivity
    private lateinit var stub: BackendStub
    private val all = listOf("Call the driver", "Chat with the driver", "Rate this ride", "Ride details", "Cancel ride")

    /**
     * Laying the list out creates a view holder for every row. associateBy keeps first-seen order,
     * so two rows with the same text would collapse into one entry.
     */
    private fun rows(list: RecyclerView, id: Int): Map<String, View> {
        list.measure(0, 0); list.layout(0, 0, 1000, 4000)
        return (0 until list.adapter!!.itemCount).map { list.findViewHolderForAdapterPosition(it)!!.itemView }
            .associateBy { it.findViewById<TextView>(id).text.toString() }
    }

    /** The in-progress screen with Ana's ride 5001 (status 2) and copies of it in the given statuses. */
    private fun screen(vararg statuses: Int, change: (JsonObject) -> Unit = {}): RecyclerView {
        stub = TestBackend.start { d ->
            val rides = d.getAsJsonArray("rides")
            // Each copy is a deep copy of the first ride with its id set to 6000 plus the status,
            // so statuses 1, 4 and 51 give rides 6001, 6004 and 6051.
            statuses.forEach { s -> rides.add(rides[0].deepCopy().asJsonObject.apply { addProperty("cdCorrida", "${6000 + s}"); addProperty("cdStatus", s) }) }
            change(d)
        }
        TestBackend.login()
        val list = Robolectric.buildActivity(InProgressActivity::class.java).setup().get().findViewById<RecyclerView>(R.id.list_recyclerview)
        // One row for each added status, plus ride 5001.
        waitUntil { list.adapter?.itemCount == statuses.size + 1 }
        return list
    }

    private fun open(list: RecyclerView, row: Int = 0): Map<String, View> {
        rows(list, R.id.textStatus).values.elementAt(row).findViewById<View>(R.id.buttonSeeRide).performClick()
        // The options screen is built from the intent the list activity started, so it receives
        // the same extras.
        opts = Robolectric.buildActivity(RideMoreOptionsActivity::class.java, shadowOf(list.context as Activity).nextStartedActivity).setup().get()
        return rows(opts.binding.recyclerRideOptions, R.id.titleOption)
    }

    private fun tap(rows: Map<String, View>, title: String): Intent? {
        rows.getValue(title).performClick()
        // Null when the tap opened no activity, for example when it only shows a dialog.
        return shadowOf(opts).nextStartedActivity
    }

    private fun message() = ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message).text.toString()

    @Test
    fun listsRunningRidesAndTheirStatusDecidesTheOptions() {
        val list = screen(1, 4, 51)
        assertEquals(listOf("Taxi on the way", "Waiting for a taxi", "Passenger took the ride", "Driver on the way"), rows(list, R.id.textStatus).keys.toList())
        assertEquals(all, open(list).keys.toList())
        // Opening row 0 hands ride 5001's id through to the options screen.
        assertEquals("5001", opts.rideId)
        // The copies differ from ride 5001 only in id and status, so the option sets below follow
        // from the status alone.
        assertEquals(all - "Cancel ride", open(list, 2).keys.toList())
        assertEquals(listOf("Call the driver", "Ride details", "Cancel ride"), open(list, 3).keys.toList())
        tap(open(list, 1), "Rate this ride")
        assertEquals(opts.getString(R.string.wait_driver), message())
    }

    @Test
    fun callDialsTheDriverAndInfoAndCancelOpenTheirScreens() {
        shadowOf(TestBackend.app).grantPermissions(Manifest.permission.CALL_PHONE)
        val rows = open(screen())
        // With the call permission granted, calling starts an activity whose data is the driver's
        // tel: URI.
        assertEquals("tel:11998765432", tap(rows, "Call the driver")!!.dataString)
        assertEquals(RideDetailsActivity::class.java.name, tap(rows, "Ride details")!!.component!!.className)
        rows.getValue("Cancel ride").performClick()
        val cancel = shadowOf(opts).nextStartedActivityForResult
        assertEquals(CancelActivity::class.java.name, cancel.intent.component!!.className)
        assertEquals("5001", cancel.intent.getStringExtra("idRide"))
        // Result code 35 from the cancel screen finishes the options screen.
        shadowOf(opts).receiveResult(cancel.intent, 35, null)
        assertTrue(opts.isFinishing)
    }

    @Test
    fun configurationDecidesTheCallAndRateRows() {
        // Each screen call restarts the backend with its own config. N drops the call row and
        // avaliar_durante_corrida false drops rating. C swaps in a central call row, which opens
        // the dialer with the central's number under a configurable title.
        val noCall = open(screen { it.config("telefone_motorista", "N"); it.config("avaliar_durante_corrida", "false") })
        assertEquals(listOf("Chat with the driver", "Ride details", "Cancel ride"), noCall.keys.toList())
        val central = open(screen { it.config("telefone_motorista", "C"); it.config("mostra_contato_central", "false") })
        assertEquals(listOf("Call the central") + all.drop(1), central.keys.toList())
        val titled = open(screen { it.config("telefone_motorista", "C"); it.config("titulo_telefone_central", "Central 24h") })
        assertEquals("${Intent.ACTION_DIAL} tel:1133334444", tap(titled, "Central 24h")!!.run { "$action $dataString" })
    }

    @Test
    fun apiModeAsksTheBackendToConnectTheCall() {
        val rows = open(screen { it.config("mecanismo_ligacao_telefonica", "api") })
        tap(rows, "Call the driver")
        waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        // In api mode no dialer opens: the backend logs a call between driver and user for the
        // ride, and a dialog then tells the user.
        assertTrue(stub.log().contains("call: driver 11998765432 of ride 5001 <-> user 1001"))
        assertEquals("The driver will call you", message())
    }
}
