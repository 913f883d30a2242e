/*
 * Lists RideOption entries as item_ride_option rows, each showing the option's icon and title, and
 * reports a tapped row's option to the onClick callback passed in.
 */
package net.midemex.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import net.midemex.R
import net.midemex.model.RideOption

class RideMoreOptionsAdapter(private val options: List<RideOption>, private val onClick: (RideOption) -> Unit) :
    RecyclerView.Adapter<RideMoreOptionsAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_ride_option, parent, false))

    override fun getItemCount(): Int = options.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val option = options[position]
        // option.icon is used as a drawable resource id.
        holder.icon.setImageResource(option.icon)
        holder.title.text = option.title
        // The listener is set again on every bind and captures this option, so a recycled row
        // reports the option it now shows.
        holder.itemView.setOnClickListener { onClick(option) }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val icon: ImageView = itemView.findViewById(R.id.iconOption)
        val title: TextView = itemView.findViewById(R.id.titleOption)
    }
}
