/*
 * Lists the stored user's running rides from a SOAP call, reloading in onResume, and opens a
 * chosen ride's options. Before the options open, the ride is put into the app-wide
 * SolicitationService, which later screens such as the chat read. The request mode from the
 * configuration list goes to RidesListAdapter together with the rides.
 */
package net.midemex.ui.inProgress

import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import net.midemex.MvpApp
import net.midemex.R
import net.midemex.adapter.RidesListAdapter
import net.midemex.adapter.RidesType
import net.midemex.data.DataManager
import net.midemex.databinding.ActivityRecycleviewBinding
import net.midemex.model.GenericModel
import net.midemex.model.RidesModel
import net.midemex.network.RetrofitGenerator
import net.midemex.response.generic.GenericResponseEnvelope
import net.midemex.service.ConfigService
import net.midemex.service.SolicitationService
import net.midemex.ui.rideMoreOptions.RideMoreOptionsActivity
import net.midemex.util.Utils
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The user's rides in progress; "see ride" opens the ride's options. The list reloads on each
 * return, since a ride may have been cancelled there.
 */
class InProgressActivity : AppCompatActivity() {

    private lateinit var binding: ActivityRecycleviewBinding
    /**
     * These three are the application's own instances, fetched in onCreate.
     */
    private lateinit var dataManager: DataManager
    private lateinit var configService: ConfigService
    private lateinit var solicitationService: SolicitationService

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityRecycleviewBinding.inflate(layoutInflater)
        setContentView(binding.root)
        dataManager = (application as MvpApp).dataManager
        configService = (application as MvpApp).configService
        solicitationService = (application as MvpApp).solicitationService

        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = getString(R.string.in_progress_title)
        // The layout manager is set once here, and each load only swaps the adapter.
        binding.listRecyclerview.layoutManager = LinearLayoutManager(this)
    }

    override fun onResume() {
        super.onResume()
        // onResume also follows onCreate, so this covers the first load and onCreate starts none
        // itself.
        getRunningRides()
    }

    private fun getRunningRides() {
        // Falls back to "v1" when the configuration list lacks the entry. The mode is read once
        // per load, before the request is made.
        val modeRequestRide = configService.getConfigWithName("modelo_solicitar_corrida") ?: "v1"
        val login = dataManager.getDataLogin()
        // Sends the stored login's three ids plus ConfigService's cdFilial.
        val data = mapOf(
            "cdPessoaUsuario" to login.id,
            "cdPessoaCliente" to login.pessoaCliente,
            "cdPessoaAutorizado" to login.pessoaAutorizado,
            "cdFilial" to configService.getCdFilial()
        )
        // Shows the loading state until showRides replaces it with the list or the no-data state.
        Utils.loading(this)
        RetrofitGenerator.getBaseInterfaceApi().requestWS(GenericModel().listaCorridaAndamento(data))
            .enqueue(object : Callback<GenericResponseEnvelope> {
                override fun onFailure(call: Call<GenericResponseEnvelope>, t: Throwable) {
                    Log.e("InProgressActivity", t.message.toString())
                    // A failed request shows the same empty state as a user with no rides.
                    showRides(emptyList(), modeRequestRide)
                }

                override fun onResponse(call: Call<GenericResponseEnvelope>, response: Response<GenericResponseEnvelope>) {
                    val rides = response.body()?.body?.runningRidesResponse?.runningRidesResult
                    // A missing body or a missing list also counts as no rides.
                    showRides(rides.orEmpty(), modeRequestRide)
                }
            })
    }

    private fun showRides(rides: List<RidesModel>, modeRequestRide: String) {
        // openRide is the action that rows use to open a ride.
        binding.listRecyclerview.adapter =
            RidesListAdapter(rides, this, RidesType.RUNNING, modeRequestRide, ::openRide, null, null)
        // An empty list shows the no-data state, and any other list shows the loaded state.
        if (rides.isEmpty()) Utils.noData(this) else Utils.loaded(this)
    }

    private fun openRide(ride: RidesModel) {
        // This must run before startActivity so the next screens read this ride and not the
        // previous one.
        solicitationService.setRideInfo(ride)
        val intent = Intent(this, RideMoreOptionsActivity::class.java)
        // The ride id also goes as an extra, under the options screen's own key.
        intent.putExtra(RideMoreOptionsActivity.EXTRA_RIDE_ID, ride.cdCorrida)
        startActivity(intent)
    }

    override fun onSupportNavigateUp(): Boolean {
        // Up behaves like Back.
        onBackPressedDispatcher.onBackPressed()
        return true
    }
}
