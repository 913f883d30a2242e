package net.midemex.service

import android.content.Context
import android.util.Log
import net.midemex.R
import net.midemex.model.GenericModel
import net.midemex.network.RetrofitGenerator
import net.midemex.response.generic.GenericResponseEnvelope
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The backend's configuration list, loaded at the app's start and kept in SharedPreferences, so
 * the last list stays in use when the backend cannot be reached.
 */
class ConfigService(context: Context) {

    /**
     * Entries are stored under each entry's dsNome, so getConfigWithName finds them by the
     * backend's own names.
     */
    private val preferences = context.getSharedPreferences("config", Context.MODE_PRIVATE)
    private val cdFilial: String = context.getString(R.string.cd_filial)
    val cdApp: String = context.getString(R.string.cd_app)
    /**
     * Never set back to false: after the first load ends, afterLoad runs actions at once, even
     * during a later load.
     */
    private var loaded = false
    private val pending = ArrayList<() -> Unit>()

    fun getCdFilial(): String = cdFilial

    /**
     * The value of a configuration entry, or null when the backend does not send it.
     */
    fun getConfigWithName(name: String): String? = preferences.getString(name, null)

    fun load() {
        val envelope = GenericModel().listaConfiguracao(mapOf("cdFilial" to cdFilial, "cdApp" to cdApp))
        RetrofitGenerator.getBaseInterfaceApi().requestWS(envelope).enqueue(object : Callback<GenericResponseEnvelope> {
            override fun onFailure(call: Call<GenericResponseEnvelope>, t: Throwable) {
                Log.e("ConfigService", t.message.toString())
                finishLoad()
            }

            override fun onResponse(call: Call<GenericResponseEnvelope>, response: Response<GenericResponseEnvelope>) {
                // A missing body or list leaves the stored entries as they are. An empty list
                // clears them all.
                response.body()?.body?.configurationResponse?.configurationResult?.let { list ->
                    val editor = preferences.edit().clear()
                    list.forEach { editor.putString(it.dsNome, it.dsValor) }
                    editor.apply()
                }
                finishLoad()
            }
        })
    }

    /**
     * Runs the action once the configuration list has been loaded (or has failed to load).
     */
    fun afterLoad(action: () -> Unit) {
        if (loaded) action() else pending.add(action)
    }

    /**
     * Also runs on failure, so waiting actions never hang; they then read whatever list was stored
     * before.
     */
    private fun finishLoad() {
        // Set before the actions run, so an action that calls afterLoad runs it at once instead of
        // adding to the list being walked.
        loaded = true
        pending.toList().forEach { it() }
        pending.clear()
    }
}
