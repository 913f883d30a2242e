/*
 * Binds a fixed list of favourite addresses to RecyclerView rows that show the nickname and an
 * address joined with commas.
 */
package net.midemex.ui.favorites

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import net.midemex.R
import net.midemex.model.FavoriteModel

class FavoritesAdapter(private val favorites: List<FavoriteModel>) : RecyclerView.Adapter<FavoritesAdapter.ViewHolder>() {

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val textNickname: TextView = itemView.findViewById(R.id.textNickname)
        val textAddress: TextView = itemView.findViewById(R.id.textAddress)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.favorite_item, parent, false))

    override fun getItemCount() = favorites.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val favorite = favorites[position]
        holder.textNickname.text = favorite.dsApelido
        // Only null parts are dropped. For example, address "A", number null and reference "B"
        // give "A, B", while an empty number still adds its comma.
        holder.textAddress.text = listOfNotNull(favorite.dsEndereco, favorite.nrNumero, favorite.dsReferencia).joinToString(", ")
    }
}
