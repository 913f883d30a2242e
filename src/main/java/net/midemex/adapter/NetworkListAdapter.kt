/*
 * Lists network entries in a RecyclerView, one row per entry showing its name, coverage and
 * contact. The adapter keeps the caller's mutable list rather than a copy. `addData` appends to
 * that list and notifies only the inserted range. Tapping a row passes that row's `NetworkModel`
 * to the callback.
 */
package net.midemex.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import net.midemex.R
import net.midemex.model.NetworkModel

class NetworkListAdapter(
    private val networkList: MutableList<NetworkModel>,
    private val onClickListener: (NetworkModel) -> Unit
) :
    RecyclerView.Adapter<NetworkListAdapter.ViewHolder>() {

    class ViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        val textCompany:TextView = itemView.findViewById(R.id.textCompany)
        val textNetwork:TextView = itemView.findViewById(R.id.textNetwork)
        val textPhone:TextView = itemView.findViewById(R.id.textPhone)
    }

    override fun onCreateViewHolder(layout: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(layout.context).inflate(R.layout.fragment_network_item, layout, false))


    override fun getItemCount(): Int {
        return networkList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val network = networkList[position]

        holder.textCompany.text = network.dsNome
        holder.textNetwork.text = network.dsCobertura
        holder.textPhone.text = network.dsContato

        // The listener captures the model object itself, so the callback receives the bound entry
        // without looking up a position later.
        holder.itemView.setOnClickListener {
            onClickListener(network)
        }
    }

    fun addData(listItems: ArrayList<NetworkModel>) {
        // The start position is read before `addAll`; with 10 existing rows and 5 new ones, rows
        // 10 to 14 are reported as inserted.
        val positionStart = this.networkList.size
        this.networkList.addAll(listItems)
        notifyItemRangeInserted(positionStart, listItems.size)
    }
}
