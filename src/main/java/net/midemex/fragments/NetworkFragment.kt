/*
 * Shows a list of networks fetched from the backend in a RecyclerView, reusing the
 * activity_recycleview layout with its app bar hidden. onCreateView sets up the list and starts
 * loadNetworks, which builds the request parameters from the type and, for "near", the device
 * location, then enqueues the call. The Retrofit callback fills the adapter created at
 * construction, or switches the view to its no-data state through Utils.noData. mView is shared
 * between onCreateView and those callbacks, so it must be set before loadNetworks runs.
 */
package net.midemex.fragments

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.location.LocationManager
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import net.midemex.R
import net.midemex.adapter.NetworkListAdapter
import net.midemex.model.GenericModel
import net.midemex.network.RetrofitGenerator
import net.midemex.response.generic.GenericResponseEnvelope
import net.midemex.util.Utils
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The cooperative's networks: "near" those around the device's last known location, "all" every
 * one. A tap dials the network's contact.
 */
class NetworkFragment(private val mActivity: Activity, private val type: String) : Fragment() {

    private lateinit var mView: View
    /**
     * The adapter exists from construction with an empty list, so the RecyclerView gets it at once
     * and rows appear only after addData. ACTION_DIAL opens the dialer with the number filled in
     * instead of placing the call.
     */
    private val listAdapter = NetworkListAdapter(ArrayList()) { network ->
        startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + network.dsContato)))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        mView = inflater.inflate(R.layout.activity_recycleview, container, false)
        // The shared layout carries its own app bar; hiding it leaves just the list inside this
        // fragment.
        mView.findViewById<View>(R.id.appbar).visibility = View.GONE
        val recyclerView = mView.findViewById<RecyclerView>(R.id.list_recyclerview)
        recyclerView.layoutManager = LinearLayoutManager(mActivity)
        recyclerView.adapter = listAdapter
        loadNetworks()
        return mView
    }

    /**
     * The lint suppression covers the getLastKnownLocation calls, which run only when located is
     * true, that is, after the permission check passed.
     */
    @SuppressLint("MissingPermission")
    private fun loadNetworks() {
        val located = type == "near" && Utils.isPermissionGranted(mActivity, Manifest.permission.ACCESS_FINE_LOCATION, 1115)
        // GPS's cached fix is preferred; when it is null the network provider's is tried, and if
        // both are null location stays null.
        val location = if (located) {
            val locationManager = mActivity.getSystemService(LocationManager::class.java)
            locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER)
                ?: locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER)
        } else null
        // lat and lng are null when type is not "near", permission is missing or no fix is cached;
        // e.g. type "all" always sends null coordinates.
        val params = mapOf("tipo" to type, "lat" to location?.latitude, "lng" to location?.longitude)
        RetrofitGenerator.getBaseInterfaceApi().requestWS(GenericModel().listaRede(params))
            .enqueue(object : Callback<GenericResponseEnvelope> {
                override fun onFailure(call: Call<GenericResponseEnvelope>, t: Throwable) {
                    Utils.noData(mView)
                }

                override fun onResponse(call: Call<GenericResponseEnvelope>, response: Response<GenericResponseEnvelope>) {
                    // Any null along the chain, including an error response with no body,
                    // collapses to an empty list and so to the no-data view.
                    val networks = response.body()?.body?.networksResponse?.networksResult.orEmpty()
                    if (networks.isEmpty()) {
                        Utils.noData(mView)
                    } else {
                        listAdapter.addData(ArrayList(networks))
                        Utils.loaded(mView)
                    }
                }
            })
    }
}
