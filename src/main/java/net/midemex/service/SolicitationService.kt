/*
 * Holds the single ride the user opened and starts the screens and calls about it. setRideInfo
 * must run before any member that reads the ride, and InProgressActivity calls it before opening
 * the ride's options. The chat, details and cancel screens then get the ride from here or from the
 * extras passed to them.
 */
package net.midemex.service

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.util.Log
import com.google.gson.Gson
import net.midemex.R
import net.midemex.data.DataManager
import net.midemex.model.GenericModel
import net.midemex.model.RidesModel
import net.midemex.network.RetrofitGenerator
import net.midemex.response.generic.GenericResponseEnvelope
import net.midemex.ui.cancel.CancelActivity
import net.midemex.ui.chat.ChatActivity
import net.midemex.ui.rideDetails.RideDetailsActivity
import net.midemex.util.Utils
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The ride the user has opened (set from the rides-in-progress list) and the actions on it.
 */
class SolicitationService(private val dataManager: DataManager, private val configService: ConfigService) {

    /**
     * This is unset until setRideInfo runs, and reading it earlier throws
     * UninitializedPropertyAccessException. Each setRideInfo replaces it, so later screens see the
     * last ride opened.
     */
    private lateinit var ride: RidesModel

    /**
     * This is read from the ride on each access, so it follows the latest setRideInfo.
     */
    val currentIdRide: String
        get() = ride.cdCorrida

    fun setRideInfo(ride: RidesModel) {
        this.ride = ride
    }

    fun getRideInfo(): RidesModel = ride

    fun startCall(activity: Activity) {
        // Uses ACTION_CALL, so this dials the driver's phone straight away, while contactCentral
        // only opens the dialler.
        activity.startActivity(Intent(Intent.ACTION_CALL, Uri.parse("tel:" + ride.dsMotoTelefone)))
    }

    /** Opens the dialler: its caller asks for no call permission. */
    fun contactCentral(activity: Activity) {
        // The number comes from the configuration list that ConfigService stored, under
        // "telefone_central".
        val phone = configService.getConfigWithName("telefone_central")
        activity.startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phone")))
    }

    /**
     * Asks the backend to connect the passenger with the driver and shows its answer.
     */
    fun makeCallApi(activity: Activity) {
        val envelope = GenericModel().ligarMotoristaApi(
            mapOf("cdCorrida" to ride.cdCorrida, "cdPessoaUsuario" to dataManager.getDataLogin().id)
        )
        // The title is resolved before the call is enqueued, so both callbacks show the same
        // title.
        val title = activity.getString(R.string.attention)
        RetrofitGenerator.getBaseInterfaceApi().requestWS(envelope).enqueue(object : Callback<GenericResponseEnvelope> {
            override fun onFailure(call: Call<GenericResponseEnvelope>, t: Throwable) {
                Log.e("SolicitationService", t.message.toString())
                Utils.showBasicDialog(activity, title, t.message.toString()) {}
            }

            override fun onResponse(call: Call<GenericResponseEnvelope>, response: Response<GenericResponseEnvelope>) {
                val result = response.body()?.body?.callDriverResponse?.callDriverResult
                // Shows the backend's message, or the HTTP status message when the body or the
                // result is missing. A transport failure shows the exception message instead.
                Utils.showBasicDialog(activity, title, result?.msg ?: response.message()) {}
            }
        })
    }

    fun openChat(activity: Activity) {
        activity.startActivity(Intent(activity, ChatActivity::class.java))
    }

    fun openInfo(activity: Activity) {
        // The ride goes into the "ride" extra as a Gson JSON string, so the details screen has to
        // parse it back.
        activity.startActivity(Intent(activity, RideDetailsActivity::class.java).putExtra("ride", Gson().toJson(ride)))
    }

    /**
     * Opens the cancel screen; its result 35 closes the calling screen.
     */
    fun checkCancel(activity: Activity) {
        val intent = Intent(activity, CancelActivity::class.java).putExtra("idRide", currentIdRide)
        // Request code 34 lets the caller pick out this screen's answer in onActivityResult.
        activity.startActivityForResult(intent, 34)
    }
}
