/*
 * Shows the scheduled rides that can be shared, lets the user list a ride's passengers, and opens
 * ShareRideActivity to share one. onCreateView starts two requests: the scheduled-ride list, which
 * fills the RecyclerView and the footer count, and the ride field list, which fills rideFields.
 * When the passengers button is pressed, clickButton fetches the ride's sub-rides and uses
 * rideFields to pick, by reflection, which sub-ride properties to show in a dialog. A
 * ShareRideActivity result of 15 for request 14 reloads the list.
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
import com.google.android.material.appbar.AppBarLayout
import com.google.gson.Gson
import kotlin.reflect.KMutableProperty
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import net.midemex.MvpApp
import net.midemex.R
import net.midemex.adapter.RidesListAdapter
import net.midemex.adapter.RidesType
import net.midemex.components.ComponentListFooter
import net.midemex.data.DataManager
import net.midemex.helpers.ProgressDialog
import net.midemex.model.GenericModel
import net.midemex.model.RideFieldsClassModel
import net.midemex.model.RidesModel
import net.midemex.network.RetrofitGenerator
import net.midemex.response.generic.GenericResponseEnvelope
import net.midemex.service.ConfigService
import net.midemex.service.UserService
import net.midemex.ui.shareRide.ShareRideActivity
import net.midemex.util.Utils
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The host activity and DataManager come in through the constructor and are used for every
 * request, dialog and result.
 */
class ShareOthersScheduleFragment(private val mActivity: Activity, private val dataManager: DataManager) : Fragment() {

    lateinit var mView: View
    lateinit var listAdapter: RidesListAdapter
    private lateinit var recyclerView: RecyclerView
    private lateinit var listFooter: ComponentListFooter
    private lateinit var userService: UserService
    private lateinit var configService: ConfigService
    /**
     * Only appended to, by loadRideFields. clickButton reads whatever it holds when pressed, so
     * passenger details depend on the field request having finished.
     */
    var rideFields = ArrayList<RideFieldsClassModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // ShareActivity builds its tabs anew, so this retained instance is not reattached after a
        // configuration change.
        retainInstance = true
        // userService is built from the application's ConfigService, so both exist before
        // onCreateView needs them.
        configService = (mActivity.application as MvpApp).configService
        userService = UserService(dataManager, configService)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        mView = inflater.inflate(R.layout.activity_recycleview, container, false)
        recyclerView = mView.findViewById(R.id.list_recyclerview)
        listFooter = mView.findViewById(R.id.listFooter)

        val appbar = mView.findViewById<AppBarLayout>(R.id.appbar)
        appbar?.visibility = View.GONE
        // setPadding takes pixels, so this padding does not scale with screen density.
        recyclerView.setPadding(16, 16, 16, 16)

        // getScheduledRides touches views, so it runs on Main. loadRideFields runs on the IO
        // thread after that block returns, and both results arrive later through callbacks.
        CoroutineScope(Dispatchers.IO).launch {
            withContext(Dispatchers.Main) { getScheduledRides() }

            loadRideFields()
        }

        return mView
    }

    private fun loadRideFields() {
        // A failed response leaves rideFields unchanged. Each element is cast to
        // RideFieldsClassModel, so any other type would throw here.
        userService.listClassificatorRide { r ->
            if (r.success) {
                r.dataList.forEach {
                    val ride = it as RideFieldsClassModel
                    rideFields.add(ride)
                }
            }
        }
    }

    private fun getScheduledRides() {

        // Falls back to "v1" when the "modelo_solicitar_corrida" config is absent; the adapter
        // receives the value.
        var modeRequestRide = "v1"
        val config = configService.getConfigWithName("modelo_solicitar_corrida")
        if(config != null){
            modeRequestRide = config
        }
        // Hides the footer while loading; it stays hidden unless a non-empty list arrives.
        updateListItensCount(0)
        val login = dataManager.getDataLogin()

        val data = mapOf(
            "cdPessoaUsuario" to login.id,
            "cdPessoaCliente" to login.pessoaCliente,
            "cdPessoaAutorizado" to login.pessoaAutorizado,
            "cdTipoOrigem" to 6,
            "cdFilial" to configService.getCdFilial(),
            "cdApp" to configService.cdApp,
            "cdPerfil" to login.perfil,
            "dsOpt" to "T"
        )

        val genericModel = GenericModel()
        val requestWS = genericModel.listaCorridaAgendada(data)

        RetrofitGenerator.getBaseInterfaceApi().requestWS(requestWS).enqueue(object : Callback<GenericResponseEnvelope> {
            // Errors only log and show the empty state; nothing retries the request.
            override fun onFailure(call: Call<GenericResponseEnvelope>, t: Throwable) {
                Log.e("GET_FAVORITES", t.stackTrace.contentDeepToString())
                CoroutineScope(Dispatchers.IO).launch {
                    withContext(Dispatchers.Main) { Utils.noData(mView); updateListItensCount(0) }
                }
            }

            override fun onResponse(call: Call<GenericResponseEnvelope>, response: Response<GenericResponseEnvelope>) {
                val list = response.body()
                if (list != null) {
                    val rides = list.body.scheduledRidesResponse.scheduledRidesResult

                    // A non-empty list replaces the adapter each time, which is how the reload
                    // from onActivityResult takes effect.
                    if (rides.isEmpty()) {
                        Utils.noData(mView)
                    } else {
                        // Among the adapter callbacks, the one that returns "" does nothing; the
                        // others show passengers and open ShareRideActivity.
                        listAdapter = RidesListAdapter(rides, mActivity, RidesType.SHARE,modeRequestRide ,{ r -> ""}, { r->clickButton(r) }, { r->clickAccept(r) })

                        recyclerView.layoutManager = LinearLayoutManager(mActivity)
                        recyclerView.adapter = listAdapter
                        Utils.loaded(mView)
                        updateListItensCount(rides.size)
                    }
                } else {
                    // Retrofit gives a null body for non-2xx responses, so these also show the
                    // empty state.
                    Utils.noData(mView)
                }
            }
        })
    }

    private fun clickAccept(ride: RidesModel) {
        val intent = Intent(mActivity, ShareRideActivity::class.java)
        // The ride is sent as JSON under "ride". Request code 14 is the one onActivityResult
        // checks.
        intent.putExtra("ride", Gson().toJson(ride))
        startActivityForResult(intent, 14)
    }

    private fun clickButton(ride: RidesModel) {

        val loadingDialog = ProgressDialog.progressDialog(this.mActivity)
        loadingDialog.show()

        val login = dataManager.getDataLogin()

        // Requests the sub-scheduled rides for this one ride, identified by cdCorrida.
        val data = mapOf(
            "cdPessoaUsuario" to login.id,
            "cdPessoaCliente" to login.pessoaCliente,
            "cdPessoaAutorizado" to login.pessoaAutorizado,
            "cdTipoOrigem" to "6",
            "cdPerfil" to login.perfil,
            "cdCorrida" to ride.cdCorrida
        )

        val genericModel = GenericModel()
        val requestWS = genericModel.listaCorridaSubAgendada(data)

        RetrofitGenerator.getBaseInterfaceApi().requestWS(requestWS).enqueue(object : Callback<GenericResponseEnvelope> {
            override fun onFailure(call: Call<GenericResponseEnvelope>, t: Throwable) {
                // The dialog is dismissed on both outcomes, so it never stays up after the call ends.
                loadingDialog.dismiss()
                Log.e("GET_FAVORITES", t.stackTrace.contentDeepToString())
                Utils.noData(mView)
            }

            override fun onResponse(call: Call<GenericResponseEnvelope>, response: Response<GenericResponseEnvelope>) {
                loadingDialog.dismiss()
                val list = response.body()
                if (list != null) {
                    val sharedRides = list.body.listSubScheduledResponse.listSubScheduledResult

                    // An empty list shows no dialog and no message, and the loading dialog is
                    // already dismissed.
                    if (sharedRides.size > 0) {
                        val subRides = ArrayList<Map<String, Any>>()

                        sharedRides.forEach { s ->
                            val mapKeys = mapOf("name" to s.dsNomeSolicitante)
                            val newSubRide = mutableMapOf("data" to ArrayList<Any>())

                            rideFields.forEach { f ->
                                val dsTipoCampo = f.dsTipoCampo.capitalize()
                                if(dsTipoCampo != ""){
                                    // the sub-ride property whose name matches the field type
                                    val value = s::class.members.firstOrNull { it.name.capitalize() == dsTipoCampo }
                                    // Only mutable properties count, so a field type that matches
                                    // a read-only member or no member at all adds no line. A
                                    // matching property that holds null shows as "".
                                    if (value is KMutableProperty<*>) {
                                        val newSubRidesValues = newSubRide["data"]!!
                                        // The label is dsCampo in lower case with its first letter
                                        // capitalized, so "PHONE NUMBER" becomes "Phone number".
                                        // The value is read through the property's getter on this
                                        // sub-ride.
                                        newSubRidesValues.add(mapOf("label" to f.dsCampo.toLowerCase().capitalize(),"data" to (value.getter.call(s) ?: "")))
                                        newSubRide["data"] = newSubRidesValues
                                    }
                                }
                            }

                            // Each entry has the shape {"name": requester name, "data": list of
                            // {"label", "data"} maps}, which showPassengersDialog reads back.
                            subRides.add(mapOf("name" to mapKeys["name"]!!, "data" to newSubRide["data"]!!))
                        }

                        showPassengersDialog(subRides)

                    }
                }
            }
        })
    }

    /**
     * Builds one text block from the requester name and the label lines. For example, one
     * passenger with one field gives "1. <name>\n - Phone: <value>\n". An entry whose "data" is
     * not a list adds only its name line, and items in it that are not maps are dropped.
     */
    fun showPassengersDialog(passengers: ArrayList<Map<String, Any>>) {
        var text = ""
        passengers.forEachIndexed { index, p ->
            text += "${index+1}. ${p["name"]}\n"
            val data = (p["data"] as? ArrayList<*>)?.filterIsInstance<Map<*, *>>()
            Log.d("TAG_PASS", "-" + data + "-")
            if (data != null) {
                data.forEach { f ->
                    text += " - ${f["label"]}: ${f["data"]}" + "\n"
                }
            }
        }
        val title = mActivity.resources.getString(R.string.passengers)
        Utils.showBasicDialog(this.mActivity, title, text) { }
    }

    /**
     * Sets result code 13, with idRide as a string extra, on the host activity and closes it.
     */
    fun closeRunning(msg: String, idRide: Int) {
        val returnIntent = Intent()
        returnIntent.putExtra("idRide", idRide.toString())
        mActivity.setResult(13, returnIntent)
        mActivity.finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any other request or result code leaves the list as it is.
        if (requestCode == 14 && resultCode == 15) {
            getScheduledRides()
        }
    }

    /**
     * The footer shows the count as text and is hidden at zero.
     */
    fun updateListItensCount(qty: Int) {
        listFooter.updateTotalItens(qty.toString())
        if (qty == 0) listFooter.visibility = View.GONE else listFooter.visibility = View.VISIBLE
    }
}
