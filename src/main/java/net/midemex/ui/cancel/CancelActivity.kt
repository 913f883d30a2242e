/*
 * Shows a cancel question for a ride id taken from the intent, and cancels that ride with a SOAP
 * call on confirmation. Success ends the screen with result 35. A refusal or failure leaves the
 * screen open and shows a toast.
 */
package net.midemex.ui.cancel

import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import net.midemex.MvpApp
import net.midemex.R
import net.midemex.model.GenericModel
import net.midemex.network.RetrofitGenerator
import net.midemex.response.generic.GenericResponseEnvelope
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Asks whether to cancel the ride "idRide" (String) and cancels it on the backend; result 35
 * tells the caller that the ride is cancelled.
 */
class CancelActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_cancel)
        setSupportActionBar(findViewById(R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // This is null when the extra is missing, and the null then reaches both the question text
        // and the request.
        val idRide = intent.getStringExtra("idRide")
        findViewById<TextView>(R.id.cancelQuestion).text = getString(R.string.cancel_question, idRide)
        findViewById<Button>(R.id.btnConfirmCancel).setOnClickListener { cancelRide(idRide) }
    }

    private fun cancelRide(idRide: String?) {
        // The cancellation is identified by the ride id and the stored login's user id.
        val params = mapOf(
            "cdCorrida" to idRide,
            "cdPessoaUsuario" to (application as MvpApp).dataManager.dataLogin.id
        )
        RetrofitGenerator.getBaseInterfaceApi().requestWS(GenericModel().cancelarCorrida(params))
            .enqueue(object : Callback<GenericResponseEnvelope> {
                override fun onFailure(call: Call<GenericResponseEnvelope>, t: Throwable) {
                    Toast.makeText(this@CancelActivity, t.message, Toast.LENGTH_LONG).show()
                }

                override fun onResponse(call: Call<GenericResponseEnvelope>, response: Response<GenericResponseEnvelope>) {
                    val result = response.body()?.body?.cancelRideResponse?.cancelRideResult
                    // Any status but "0" succeeds, and a missing result fails the same as status
                    // "0".
                    if (result != null && result.status != "0") {
                        setResult(35)
                        finish()
                    } else {
                        // Shows the backend's message, or the HTTP status message when the result
                        // is missing.
                        Toast.makeText(this@CancelActivity, result?.msg ?: response.message(), Toast.LENGTH_LONG).show()
                    }
                }
            })
    }

    override fun onSupportNavigateUp(): Boolean {
        // Leaving by Up gives the caller no result 35, so the calling screen stays open.
        finish()
        return true
    }
}
