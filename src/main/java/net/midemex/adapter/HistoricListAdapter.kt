/*
 * Shows a list of RideActivityModel entries, one list_item_historic row each, with dtAtividade in
 * historicDate and dsAtividade in historicActivity.
 */
package net.midemex.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import net.midemex.R
import net.midemex.model.RideActivityModel

class HistoricListAdapter(private val items: List<RideActivityModel>) :
    RecyclerView.Adapter<HistoricListAdapter.ViewHolder>() {

    /**
     * Finds both TextViews once per inflated row, so each bind only sets text.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val date: TextView = view.findViewById(R.id.historicDate)
        val activity: TextView = view.findViewById(R.id.historicActivity)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.list_item_historic, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.date.text = items[position].dtAtividade
        holder.activity.text = items[position].dsAtividade
    }

    /**
     * Reads items.size on each call, so the count follows the list object the adapter was built
     * with.
     */
    override fun getItemCount() = items.size
}
