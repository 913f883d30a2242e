/*
 * Drives RideDetailsActivity against the backend stub, passing the ride as a JSON extra that holds
 * only its id. open restarts the stub with an optional edit to its data and logs in the first
 * user. It then builds and destroys a throwaway screen while holding the stub's monitor, builds
 * the screen under test, and waits until either the ride date or the no-data status shows. run
 * plays a screen that the activity started for a result: it builds that screen from the captured
 * intent, clicks one button, checks the result code and delivers that code back to the caller.
 */
package net.midemex

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonObject
import net.midemex.stub.BackendStub
import net.midemex.ui.cancel.CancelActivity
import net.midemex.ui.map.MapActivity
import net.midemex.ui.rating.RatingActivity
import net.midemex.ui.rideDetails.RideDetailsActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class RideDetailsTest {
    private lateinit var stub: BackendStub

    private fun open(id: String, change: (JsonObject) -> Unit = {}): RideDetailsActivity {
        stub = TestBackend.start(change)
        TestBackend.login()
        // The extra uses an unquoted key and single quotes and carries only the id, so the other
        // details must come from the stub.
        val intent = Intent(TestBackend.app, RideDetailsActivity::class.java).putExtra("ride", "{cdCorrida:'$id'}")
        // A screen left before the backend answers (held until then) drops the answers.
        synchronized(stub) {
            // Sleeping 300 ms and then idling gives the throwaway screen's requests time to reach
            // the held stub before that screen is destroyed. The screen under test is built after
            // the monitor is released.
            Robolectric.buildActivity(RideDetailsActivity::class.java, intent).setup().also { Thread.sleep(300); shadowOf(Looper.getMainLooper()).idle() }.destroy()
        }
        return Robolectric.buildActivity(RideDetailsActivity::class.java, intent).setup().get().also { a ->
            waitUntil { a.t(R.id.rideDateInfo).isNotEmpty() || a.shown(R.id.textStatus)[0] }
        }
    }

    private fun View.v(id: Int) = findViewById<View>(id)
    private fun View.t(id: Int) = (v(id) as TextView).text.toString()
    private fun Activity.t(id: Int) = window.decorView.t(id)
    private fun Activity.v(id: Int) = window.decorView.v(id)
    /**
     * Returns one boolean per id in the given order, so tests compare it with a list of expected
     * visibilities.
     */
    private fun Activity.shown(vararg ids: Int) = ids.map { v(it).visibility == View.VISIBLE }

    /**
     * Requires that from has just started an activity for a result. nextStartedActivityForResult
     * pops that request, so each call uses it up.
     */
    private fun <T : Activity> run(from: Activity, type: Class<T>, button: Int, result: Int, prepare: (T) -> Unit = {}) {
        val request = shadowOf(from).nextStartedActivityForResult.intent
        val screen = Robolectric.buildActivity(type, request).setup().get().also(prepare)
        screen.v(button).performClick()
        waitUntil { screen.isFinishing }
        assertEquals(result, shadowOf(screen).resultCode)
        // Robolectric does not return results by itself, so the code is delivered to from by hand.
        shadowOf(from).receiveResult(request, result, null)
    }

    @Test
    fun detailsShowTheRideAndAddressLinkOpensMap() {
        val a = open("5001")
        // Joins nine field texts with single spaces. The expected string runs from the ride number
        // and date, through addresses, driver and payment, to the classifier values.
        assertEquals("# 88231 / 10/06/2025 Av. Paulista, 1000 Rua Augusta, 500 Marcos Pereira Card R\$ 25,90 Cost centre: CC-42 Rua Augusta, 500",
            listOf(R.id.rideDateInfo, R.id.rideInit, R.id.rideDestiny, R.id.driverName, R.id.paymentForm, R.id.paymentValue,
                R.id.classificador1Campo, R.id.classificador1Valor, R.id.classificador2Valor).joinToString(" ") { a.t(it) })
        // Expects the driver data shown and no-driver hidden, classifiers 1 and 2 shown and 3
        // hidden, the customer rating block hidden and the new-rating button shown.
        assertEquals(listOf(true, false, true, true, false, false, true), a.shown(R.id.driverData, R.id.noDriver,
            R.id.classificador1, R.id.classificador2, R.id.classificador3, R.id.blocRatingC, R.id.newRating))
        // Clicking the second classifier value starts MapActivity with lat and lng extras.
        a.v(R.id.classificador2Valor).performClick()
        val map = shadowOf(a).nextStartedActivity
        // getDoubleExtra falls back to 0.0, so a missing coordinate would show as 0.0 in the
        // compared string.
        assertEquals("${MapActivity::class.java.name} -23.5535 -46.657", map.run { "${component!!.className} ${getDoubleExtra("lat", 0.0)} ${getDoubleExtra("lng", 0.0)}" })
    }

    @Test
    fun anUnknownRideShowsNoData() = assertEquals(listOf(true, false), open("9").shown(R.id.textStatus, R.id.list_layout))

    @Test
    fun noDriverBadCoordinatesAndExistingRatings() {
        val a = open("5002") {
            // Edits ride 5002's details before the stub starts. Classifier 1 gets a latlng text
            // with non-numeric parts and format value 5, and a driver rating of 3 is added with
            // level text Fair.
            it["rideDetails"].asJsonObject["5002"].asJsonObject.apply {
                addProperty("dsClassificador1", "Home(latlng:abc,def)"); addProperty("cdTipoCampoFormato1", "5")
                addProperty("nrAvaliacaoM", "3"); addProperty("dsTipoAvaliacaoNivelM", "Fair")
            }
        }
        assertEquals(listOf(false, true, false, true, false),
            a.shown(R.id.driverData, R.id.noDriver, R.id.blocRatingC, R.id.blocRatingM, R.id.newRating))
        assertEquals("Driver rating Fair", a.v(R.id.blocRatingM).run { t(R.id.titleBloc) + " " + t(R.id.noteBloc) })
        a.v(R.id.classificador1Valor).performClick()
        // Because the coordinates cannot be read, the click shows the map error toast instead of
        // starting the map.
        assertEquals(a.getString(R.string.map_coord_error), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun historyListsTheStepsOrShowsNoData() {
        // The history is the second fragment in supportFragmentManager, and requireView throws if
        // that fragment has no view yet.
        fun history(a: RideDetailsActivity) = a.supportFragmentManager.fragments[1].requireView()
        val list = history(open("5001")).findViewById<RecyclerView>(R.id.list_recyclerview)
        waitUntil { list.adapter != null }
        // Laying the list out binds its holders, so position 1 can be read.
        list.measure(0, 0); list.layout(0, 0, 1000, 2000)
        assertEquals("Driver 77 accepted the ride", list.findViewHolderForAdapterPosition(1)!!.itemView.t(R.id.historicActivity))
        val b = open("5003")
        waitUntil { history(b).v(R.id.textStatus).visibility == View.VISIBLE }
        // For ride 5003 the cancel button is expected to be hidden.
        assertEquals(listOf(false), b.shown(R.id.btnCancelRide))
    }

    @Test
    fun cancelClosesTheScreenWithResult15() {
        val a = open("5002")
        a.v(R.id.btnCancelRide).performClick()
        // CancelActivity finishes with 35, after which the details screen is expected to finish
        // with 15.
        run(a, CancelActivity::class.java, R.id.btnConfirmCancel, 35)
        assertEquals(15 to true, shadowOf(a).resultCode to a.isFinishing)
        // After the cancel, the second ride in the stub's rides array is expected to hold status
        // 6.
        assertEquals(6, stub.data()["rides"].asJsonArray[1].asJsonObject["cdStatus"].asInt)
    }

    @Test
    fun aSentRatingRefreshesTheDetails() {
        val a = open("5001")
        a.v(R.id.buttonNewRating).performClick()
        // prepare taps the fourth star before the send button is clicked, and RatingActivity is
        // expected to finish with 19.
        run(a, RatingActivity::class.java, R.id.btnSendRating, 19) { it.v(R.id.starInput4).performClick() }
        val bloc = a.v(R.id.blocRatingC)
        // The customer rating block is expected to refresh and show Good.
        waitUntil { bloc.t(R.id.noteBloc) == "Good" }
        assertEquals(listOf(false), a.shown(R.id.newRating))
        bloc.v(R.id.buttonBloc).performClick()
        waitUntil { ShadowDialog.getLatestDialog() != null }
        // The block's button opens a rating dialog. Tapping the second star and sending is
        // expected to change the block to Bad.
        ShadowDialog.getLatestDialog().window!!.decorView.run { v(R.id.starInput2).performClick(); v(R.id.btnSendRating).performClick() }
        waitUntil { bloc.t(R.id.noteBloc) == "Bad" }
    }
}
