package net.midemex.ui.main

import android.widget.TextView
import androidx.core.view.updateLayoutParams

/**
 * The map stand-in: a plain view above the bottom sheet that shows the drawn route it keeps
 * (points as latitude, longitude).
 */
class MapHelper(private val mapView: TextView) {

    val route = ArrayList<Pair<Double, Double>>()

    /**
     * Forgets the drawn route and clears it from the map.
     */
    fun removeRoute() {
        route.clear()
        mapView.text = ""
    }

    fun resize(mapHeight: Int) {
        mapView.updateLayoutParams { height = mapHeight }
    }
}
