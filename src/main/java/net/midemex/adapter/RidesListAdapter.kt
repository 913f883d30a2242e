/*
 * Binds a list of rides to rows whose layout and click behaviour depend on one list kind fixed at
 * construction. onCreateViewHolder picks the share layout or the in-progress layout, and
 * ViewHolder looks the views up once. onBindViewHolder then fills in the passenger, the addresses
 * and a status text chosen from status and vehicle codes. Share rows also get a vacancy line that
 * turns into a join link with its own callback when seats remain.
 */
package net.midemex.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import net.midemex.R
import net.midemex.enums.VehicleType
import net.midemex.model.RidesModel
import net.midemex.util.Utils

/**
 * modeRequestRide decides whether non-running rows keep the see-ride button. onClickListenerButton
 * and onClickListenerAccept are used only for SHARE rows; a null callback there throws
 * NullPointerException when tapped, because it is invoked with !!.
 */
class RidesListAdapter(private val ridesList: List<RidesModel>, private val activity: Activity,
                       private val type: RidesType, private val modeRequestRide: String,
                       private val onClickListener:(RidesModel)-> Unit, private val onClickListenerButton:((RidesModel)-> Unit)?,
                        private val onClickListenerAccept:((RidesModel)-> Unit)?):
        RecyclerView.Adapter<RidesListAdapter.ViewHolder>()  {

    override fun onCreateViewHolder(layout: ViewGroup, viewType: Int): RidesListAdapter.ViewHolder {
        // Because type is fixed for the adapter, every row uses the same layout and viewType is
        // ignored.
        val itemView: View = when {
            type == RidesType.SHARE -> {
                LayoutInflater.from(layout.context)
                        .inflate(R.layout.fragment_share_schedule, layout, false)
            }
            else -> {
                LayoutInflater.from(layout.context)
                        .inflate(R.layout.fragment_in_progress_item, layout, false)
            }
        }

        return ViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        return ridesList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val model = ridesList[position]

        when(type){
            RidesType.COMPLETED, RidesType.SHARE, RidesType.SCHEDULED ->{
                // Only the mode "v2" keeps the see-ride button; any other mode hides it. In these
                // kinds the whole row takes the tap, not the button.
                if(modeRequestRide != "v2")
                    holder.buttonSeeRide.visibility = View.GONE

                holder.textRideId.text = model.dtCorrida
                holder.labelRideId.text = activity.resources.getString(R.string.date) + ":"

                holder.itemView.setOnClickListener { onClickListener(model) }
            }
            // Running rows show the numeric ride code and react only to the see-ride button, not
            // to taps elsewhere on the row.
            RidesType.RUNNING ->{
                holder.textRideId.text = model.cdCorrida.toString()

                holder.buttonSeeRide.setOnClickListener { onClickListener(model) }
            }
            else -> {}
        }

        holder.textPassenger.text = model.dsNomePassageiro

        holder.textInit.text = model.dsLogradouroOrigem

        // A missing destination shows the not-informed text instead of an empty field.
        holder.textDestination.text = if(model.dsLogradouroDestino != null) model.dsLogradouroDestino
                else activity.resources.getString(R.string.not_informed)

        // Codes 1, 2, 3, 4 and 19 map to local strings, and 1, 2, 3 and 19 also depend on the
        // vehicle type; any other code shows the model's own status text. For example, cdStatus 3
        // with an unmatched vehicle gives taxi_on_site, while cdStatus 2 gives taxi_on_the_way.
        holder.textStatus.text = when(model.cdStatus){
            1 -> when(model.cdTipoVeiculo){
                VehicleType.MOTORCYCLE.type ->  activity.resources.getString(R.string.waiting_moto_taxi)
                VehicleType.TOW_TRUCK.type ->  activity.resources.getString(R.string.waiting_tow_truck)
                VehicleType.PRIVATE_AUTOMOBILE.type ->  activity.resources.getString(R.string.waiting_private_car)
                else -> activity.resources.getString(R.string.waiting_taxi)
            }
            3 -> when(model.cdTipoVeiculo){
                VehicleType.MOTORCYCLE.type ->  activity.resources.getString(R.string.moto_taxi_on_the_way)
                VehicleType.TOW_TRUCK.type ->  activity.resources.getString(R.string.tow_truck_on_the_way)
                VehicleType.PRIVATE_AUTOMOBILE.type ->  activity.resources.getString(R.string.private_car_on_the_way)
                else -> activity.resources.getString(R.string.taxi_on_site)
            }
            4 -> activity.resources.getString(R.string.passenger_took_ride)
            2, 19 -> when(model.cdTipoVeiculo){
                VehicleType.MOTORCYCLE.type ->  activity.resources.getString(R.string.moto_taxi_on_the_way)
                VehicleType.TOW_TRUCK.type ->  activity.resources.getString(R.string.tow_truck_on_the_way)
                VehicleType.PRIVATE_AUTOMOBILE.type ->  activity.resources.getString(R.string.private_car_on_the_way)
                else -> activity.resources.getString(R.string.taxi_on_the_way)
            }
            else -> model.dsStatus
        }

        // The background is tinted only when a status class is present; otherwise it is the default one.
        if(model.dsStatusClasse != null)
            // The result of getStatusColor is used as a color resource id and resolved through the
            // activity.
            holder.textStatus.setBackgroundColor(ContextCompat.getColor(activity, Utils.getStatusColor(model.dsStatusClasse)))
        else holder.textStatus.setBackgroundResource(R.color.status_default)

        if(type == RidesType.SHARE) {
            holder.btnShowPassengers?.setOnClickListener{onClickListenerButton!!(model)}
            // A recycled row drops the link style and accept listener of the ride it showed before.
            holder.textShareStatus?.setOnClickListener(null)
            holder.textShareStatus?.setBackgroundResource(R.color.light_gray)
            // Copying the passenger text's color list restores the default text color that the
            // join link overrides.
            holder.textShareStatus?.setTextColor(holder.textPassenger.textColors)

            // With nrVaga -1 or 0 the line stays plain and not clickable. With, say, 3 seats it
            // becomes join_job formatted with "3", shown as a transparent, primary-colored link
            // that calls the accept callback.
            when {
                model.nrVaga == -1 -> {
                    holder.textShareStatus?.text = activity.resources.getString(R.string.not_available)
                }
                model.nrVaga == 0 -> {
                    holder.textShareStatus?.text = activity.resources.getString(R.string.no_vacancies)
                }
                else -> {
                    holder.textShareStatus?.text = activity.resources.getString(R.string.join_job, model.nrVaga.toString())
                    holder.textShareStatus?.setBackgroundResource(android.R.color.transparent)
                    holder.textShareStatus?.setTextColor(ContextCompat.getColor(activity, R.color.colorPrimary))
                    holder.textShareStatus?.setOnClickListener{onClickListenerAccept!!(model)}
                }
            }
        }
    }

    /**
     * btnShowPassengers and textShareStatus are nullable, so a layout without them yields null and
     * the safe calls above skip them; the other views are declared non-null.
     */
    class ViewHolder (itemView: View) : RecyclerView.ViewHolder(itemView) {
        val textRideId: TextView = itemView.findViewById(R.id.textRideId)
        val labelRideId: TextView = itemView.findViewById(R.id.labelRideId)
        val textPassenger: TextView = itemView.findViewById(R.id.textPassenger)
        val textInit: TextView = itemView.findViewById(R.id.textInit)
        val textDestination: TextView = itemView.findViewById(R.id.textDestination)
        val textStatus: TextView = itemView.findViewById(R.id.textStatus)
        val buttonSeeRide: TextView = itemView.findViewById(R.id.buttonSeeRide)
        val btnShowPassengers: TextView? = itemView.findViewById(R.id.btnShowPassengers)
        val textShareStatus: TextView? = itemView.findViewById(R.id.textShareStatus)
    }
}
