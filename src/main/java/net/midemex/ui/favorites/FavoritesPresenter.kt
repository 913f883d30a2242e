/*
 * Loads the stored user's favourites with a SOAP call and puts them, or the status text, on the
 * favourites screen through its binding. The presenter writes to the screen passed in, not to
 * mvpView.
 */
package net.midemex.ui.favorites

import android.util.Log
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import net.midemex.data.DataManager
import net.midemex.model.GenericModel
import net.midemex.network.RetrofitGenerator
import net.midemex.response.generic.GenericResponseEnvelope
import net.midemex.ui.base.BasePresenter
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class FavoritesPresenter<V : FavoritesMvpView>(dataManager: DataManager) : BasePresenter<V>(dataManager) {

    /**
     * Loads the user's favourites into the screen's list; with none, the status text shows instead.
     */
    fun getFavorites(activity: FavoritesActivity) {
        val envelope = GenericModel().listaFavorito(mapOf("cdPessoaUsuario" to dataManager.getDataLogin().id))
        RetrofitGenerator.getBaseInterfaceApi().requestWS(envelope).enqueue(object : Callback<GenericResponseEnvelope> {
            override fun onFailure(call: Call<GenericResponseEnvelope>, t: Throwable) {
                Log.e("GET_FAVORITES", t.message.toString())
                // A failure shows the status text and leaves any list already on screen.
                activity.binding.textStatus.visibility = View.VISIBLE
            }

            override fun onResponse(call: Call<GenericResponseEnvelope>, response: Response<GenericResponseEnvelope>) {
                // A missing body or a missing list counts as no favourites.
                val favorites = response.body()?.body?.favoritesResponse?.favoritesResult.orEmpty()
                activity.binding.textStatus.visibility = if (favorites.isEmpty()) View.VISIBLE else View.GONE
                // A new layout manager and adapter are set on each load, replacing the previous
                // list.
                activity.binding.listRecyclerview.layoutManager = LinearLayoutManager(activity)
                activity.binding.listRecyclerview.adapter = FavoritesAdapter(favorites)
            }
        })
    }
}
