/*
 * Shows a ride's activity history in a RecyclerView. newInstance stores the ride as JSON in the
 * arguments, and onCreate parses it back and starts the request at once, before any view exists.
 * getRideHistoric builds a request map from login data, config and the ride, wraps it with
 * GenericModel.listaCorridaAtividade and enqueues it through Retrofit. The response callback then
 * either fills the list or shows the no-data state on binding, which assumes onCreateView has run
 * by the time the answer arrives.
 */
package net.midemex.fragments

import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.gson.Gson
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import net.midemex.MvpApp
import net.midemex.adapter.HistoricListAdapter
import net.midemex.databinding.ActivityRecycleviewBinding
import net.midemex.model.GenericModel
import net.midemex.model.RidesModel
import net.midemex.network.RetrofitGenerator
import net.midemex.response.generic.GenericResponseEnvelope
import net.midemex.util.Utils
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Fragment que exibe o histórico de atividades de uma corrida.
 *
 * Recebe o objeto [RidesModel] via [Bundle] (arg_ride_json) e consulta
 * a API para montar a lista de etapas/status.
 */
class RideHistoricFragment : Fragment() {

    companion object {
        private const val ARG_RIDE_JSON = "arg_ride_json"

        /**
         * Keeping the ride as a JSON string in the arguments lets the system rebuild this fragment
         * through its no-argument constructor and the saved Bundle.
         */
        fun newInstance(ride: RidesModel): RideHistoricFragment {
            return RideHistoricFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_RIDE_JSON, Gson().toJson(ride))
                }
            }
        }
    }

    private lateinit var listAdapter: HistoricListAdapter
    private lateinit var ride: RidesModel
    private lateinit var binding: ActivityRecycleviewBinding

    /**
     * Reads requireActivity on every access, so it throws whenever the fragment is detached.
     */
    private val hostActivity: FragmentActivity get() = requireActivity()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A fragment built without newInstance has no arguments and fails here straight away.
        val args = arguments
            ?: throw IllegalStateException("RideHistoricFragment sem argumentos")
        ride = Gson().fromJson(args.getString(ARG_RIDE_JSON), RidesModel::class.java)

        // The loading indicator is shown on the main thread, then getRideHistoric runs on the IO
        // dispatcher; enqueue is asynchronous, so that thread only builds and queues the request.
        CoroutineScope(Dispatchers.IO).launch {
            withContext(Dispatchers.Main) { Utils.loading(hostActivity) }
            getRideHistoric()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = ActivityRecycleviewBinding.inflate(inflater, container, false)
        // These values are raw pixels, not dp, so the gap varies with screen density.
        binding.listRecyclerview.setPadding(28, 28, 28, 28)
        binding.appbar.visibility = View.GONE

        // Only on API levels above UPSIDE_DOWN_CAKE is the bottom padding replaced by the system
        // bar height, overwriting the 28 set above; returning CONSUMED keeps the insets from
        // reaching children.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            ViewCompat.setOnApplyWindowInsetsListener(binding.listRecyclerview) { view, insets ->
                val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
                view.updatePadding(bottom = bars.bottom)
                WindowInsetsCompat.CONSUMED
            }
        }

        return binding.root
    }

    private fun getRideHistoric() {
        val dataLogin = (hostActivity.application as MvpApp).dataManager.getDataLogin()
        val configService = (hostActivity.application as MvpApp).configService

        val baseLink = (configService.getConfigWithName("link_perfil")
            ?: "https://portal.example")
            .replace("http://", "").replace("https://", "")

        val stSituacao = ride.stSituacao
        val language = Utils.getCurrentLocale(hostActivity.applicationContext).language

        // cdPaisTraducao comes from the current locale's language; cdTipoOrigem is a fixed value
        // sent unchanged.
        val body = mapOf(
            "cdPessoaUsuario" to dataLogin.id,
            "cdPessoaCliente" to dataLogin.pessoaCliente,
            "cdPessoaAutorizado" to dataLogin.pessoaAutorizado,
            "cdTipoOrigem" to 6,
            "cdCorrida" to ride.cdCorrida,
            "cdFilial" to configService.getCdFilial(),
            "dsDNS" to baseLink,
            "stSituacao" to stSituacao,
            "cdPaisTraducao" to Utils.getCountryCode(language.toString())
        )

        val envelope = GenericModel().listaCorridaAtividade(body)

        RetrofitGenerator.getBaseInterfaceApi().requestWS(envelope).enqueue(
            object : Callback<GenericResponseEnvelope> {
                // Failure shows the no-data state, but unlike onResponse it does not check isAdded
                // first.
                override fun onFailure(call: Call<GenericResponseEnvelope>, t: Throwable) {
                    Utils.noData(binding.root)
                    Log.e("ERROR", t.stackTraceToString())
                }

                override fun onResponse(
                    call: Call<GenericResponseEnvelope>,
                    response: Response<GenericResponseEnvelope>
                ) {
                    // The user may have left the screen before the answer came.
                    if (!isAdded) return
                    // A null body, as with a non-2xx reply, reaches the elvis branch; an empty
                    // result also shows no data, while a non-empty one gets a fresh adapter and
                    // layout manager on each response.
                    response.body()?.let { resp ->
                        val result = resp.body.rideActivityResponse.rideActivityResult
                        if (result.isNotEmpty()) {
                            listAdapter = HistoricListAdapter(result)
                            binding.listRecyclerview.layoutManager = LinearLayoutManager(hostActivity)
                            binding.listRecyclerview.adapter = listAdapter
                            Utils.loaded(binding.root)
                        } else {
                            Utils.noData(binding.root)
                        }
                    } ?: Utils.noData(binding.root)
                }
            }
        )
    }
}
