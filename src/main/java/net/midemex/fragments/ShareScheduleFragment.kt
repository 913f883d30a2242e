/*
 * Loads the scheduled rides from the SOAP service and shows them in a list with a count footer.
 * onCreateView builds the views and starts getScheduledRides. Its listaCorridaAgendada request is
 * built from the stored login and configuration, and the reply either installs a new
 * RidesListAdapter or switches the screen to its no-data state. A row tap serializes the ride to
 * JSON and starts the details screen with request code 16. onActivityResult reloads only when that
 * code comes back with result 15.
 */
package net.midemex.fragments

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import net.midemex.MvpApp
import net.midemex.R
import net.midemex.adapter.RidesListAdapter
import net.midemex.adapter.RidesType
import net.midemex.components.ComponentListFooter
import net.midemex.data.DataManager
import net.midemex.model.GenericModel
import net.midemex.model.RidesModel
import net.midemex.network.RetrofitGenerator
import net.midemex.response.generic.GenericResponseEnvelope
import net.midemex.service.ConfigService
import net.midemex.ui.rideDetails.RideDetailsActivity
import net.midemex.util.Utils
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Lists the user's own scheduled rides; a row opens the ride's details, and a cancel there reloads the list.
 */
class ShareScheduleFragment(private val mActivity: Activity, private val dataManager: DataManager) : Fragment() {

    /**
     * Assigned in onCreateView before the first request, so the network callbacks can reach them;
     * reading any of them earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var mView: View
    private lateinit var recyclerView: RecyclerView
    private lateinit var listFooter: ComponentListFooter
    private lateinit var configService: ConfigService

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Must be set before getScheduledRides, which reads the ride mode and two ids from it.
        configService = (mActivity.application as MvpApp).configService
        mView = inflater.inflate(R.layout.activity_recycleview, container, false)
        recyclerView = mView.findViewById(R.id.list_recyclerview)
        listFooter = mView.findViewById(R.id.listFooter)
        // The ?. leaves the layout as it is when it has no appbar.
        mView.findViewById<View>(R.id.appbar)?.visibility = View.GONE
        // setPadding takes raw pixels, so this is 16 px on each side, not 16 dp.
        recyclerView.setPadding(16, 16, 16, 16)
        recyclerView.layoutManager = LinearLayoutManager(mActivity)
        listFooter.visibility = View.GONE

        getScheduledRides()
        return mView
    }

    private fun getScheduledRides() {
        // Falls back to "v1" when the configuration lacks the entry; the adapter receives the
        // value unchanged.
        val modeRequestRide = configService.getConfigWithName("modelo_solicitar_corrida") ?: "v1"
        val login = dataManager.getDataLogin()
        // Each entry becomes one child element of the request, with numbers sent as text and a
        // null login field sent as an empty element.
        val data = mapOf(
            "cdPessoaUsuario" to login.id,
            "cdPessoaCliente" to login.pessoaCliente,
            "cdPessoaAutorizado" to login.pessoaAutorizado,
            "cdTipoOrigem" to 6,
            "cdFilial" to configService.getCdFilial(),
            "cdApp" to configService.cdApp,
            "cdPerfil" to login.perfil,
            "dsOpt" to "U"
        )

        // getBaseInterfaceApi returns null until RetrofitGenerator.init has run, so init must come
        // first.
        RetrofitGenerator.getBaseInterfaceApi().requestWS(GenericModel().listaCorridaAgendada(data))
            .enqueue(object : Callback<GenericResponseEnvelope> {
                override fun onFailure(call: Call<GenericResponseEnvelope>, t: Throwable) {
                    Log.e("SCHEDULED_RIDES", t.message.toString())
                    Utils.noData(mView)
                }

                override fun onResponse(call: Call<GenericResponseEnvelope>, response: Response<GenericResponseEnvelope>) {
                    // Any missing link gives null: an HTTP error has no body, and a reply without
                    // the listaCorridaAgendadaResponse element leaves scheduledRidesResponse null,
                    // so all such cases show no data.
                    val rides = response.body()?.body?.scheduledRidesResponse?.scheduledRidesResult
                    if (rides.isNullOrEmpty()) {
                        Utils.noData(mView)
                        return
                    }
                    // A new adapter replaces any earlier one, so a reload shows only the fresh
                    // list.
                    recyclerView.adapter = RidesListAdapter(rides, mActivity, RidesType.SCHEDULED, modeRequestRide,
                        { r -> openRide(r) }, null, null)
                    Utils.loaded(mView)
                    // The footer shows the count as text; for example, 3 rides give "3".
                    listFooter.updateTotalItens(rides.size.toString())
                    listFooter.visibility = View.VISIBLE
                }
            })
    }

    private fun openRide(ride: RidesModel) {
        val intent = Intent(mActivity, RideDetailsActivity::class.java)
        intent.putExtra("ride", Gson().toJson(ride))
        startActivityForResult(intent, 16)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Result 15 from the details: the ride was cancelled.
        if (requestCode == 16 && resultCode == 15) getScheduledRides()
    }
}
