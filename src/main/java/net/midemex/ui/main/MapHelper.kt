package net.midemex.ui.main

import android.widget.TextView
import androidx.core.view.updateLayoutParams

/**
 * The map stand-in: a plain view above the bottom sheet where the route is drawn.
 */
class MapHelper(private val mapView: TextView) {

    /**
     * Clears the drawn route by emptying the view's text.
     */
    fun removeRoute() {
        mapView.text = ""
    }

    /**
     * Height in pixels; updateLayoutParams also requests a new layout.
     */
    fun resize(mapHeight: Int) {
        mapView.updateLayoutParams { height = mapHeight }
    }
}
