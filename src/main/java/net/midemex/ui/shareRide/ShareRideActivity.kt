/*
 * Reads a shared ride from the "ride" extra as JSON, fills the screen's texts from it and lets the
 * user join it. join() sends the ride code and the logged-in user's id to the server in one
 * request under a progress dialog, then either finishes with result 15 or shows the server's
 * message and stays. The ride is parsed once in onCreate and join() relies on it.
 */
package net.midemex.ui.shareRide

import android.os.Bundle
import android.util.Log
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.google.gson.Gson
import net.midemex.MvpApp
import net.midemex.R
import net.midemex.helpers.ProgressDialog
import net.midemex.model.GenericModel
import net.midemex.model.RidesModel
import net.midemex.network.RetrofitGenerator
import net.midemex.response.generic.GenericResponseEnvelope
import net.midemex.util.Utils
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Shows another user's shared ride (JSON in the "ride" extra) and joins it; a join answers
 * result 15 so the list reloads.
 */
class ShareRideActivity : AppCompatActivity() {

    /**
     * Set only in onCreate from the intent; join() reads cdCorrida from it.
     */
    private lateinit var ride: RidesModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_share_ride)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // The extra must hold a RidesModel in JSON; its fields fill the texts below.
        ride = Gson().fromJson(intent.getStringExtra("ride"), RidesModel::class.java)
        findViewById<TextView>(R.id.textPassenger).text = ride.dsNomePassageiro
        findViewById<TextView>(R.id.textInit).text = ride.dsLogradouroOrigem
        // Only the destination has a fallback: a null address shows the not_informed text.
        findViewById<TextView>(R.id.textDestination).text = ride.dsLogradouroDestino ?: getString(R.string.not_informed)
        findViewById<TextView>(R.id.textDate).text = ride.dtCorrida
        // The vacancy count is a number, turned to text before it is shown.
        findViewById<TextView>(R.id.textVacancies).text = ride.nrVaga.toString()
        findViewById<Button>(R.id.btnJoin).setOnClickListener { join() }
    }

    private fun join() {
        // The dialog is dismissed in both callbacks, so every way out of the request closes it.
        val loadingDialog = ProgressDialog.progressDialog(this)
        loadingDialog.show()
        val data = mapOf(
            "cdCorrida" to ride.cdCorrida,
            "cdPessoaUsuario" to (application as MvpApp).dataManager.getDataLogin().id
        )
        // The request runs asynchronously; Retrofit on Android delivers the callbacks on the main
        // thread, where the dialogs below can be shown.
        RetrofitGenerator.getBaseInterfaceApi().requestWS(GenericModel().aceitarCorridaCompartilhada(data))
            .enqueue(object : Callback<GenericResponseEnvelope> {
                // A network failure keeps the user on the screen with the exception's message, so
                // the join can be tried again.
                override fun onFailure(call: Call<GenericResponseEnvelope>, t: Throwable) {
                    loadingDialog.dismiss()
                    Log.e("JOIN_RIDE", t.message.toString())
                    Utils.showBasicDialog(this@ShareRideActivity, getString(R.string.attention), t.message.toString()) { }
                }

                override fun onResponse(call: Call<GenericResponseEnvelope>, response: Response<GenericResponseEnvelope>) {
                    loadingDialog.dismiss()
                    // Any missing level of the reply, from the body to the result, gives a null
                    // result.
                    val result = response.body()?.body?.joinRideResponse?.joinRideResult
                    // Only status "1" counts as joined; "0", another value or a null result goes
                    // to the dialog.
                    if (result?.status == "1") {
                        setResult(15)
                        finish()
                    } else {
                        Utils.showBasicDialog(this@ShareRideActivity, getString(R.string.attention),
                            result?.msg ?: response.message()) { }
                    }
                }
            })
    }

    override fun onSupportNavigateUp(): Boolean {
        finish()
        return true
    }
}
