/*
 * Displays the latitude and longitude from the extras as text through the map_position string; the
 * up arrow closes the screen.
 */
package net.midemex.ui.map

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import net.midemex.R

/**
 * Stand-in for a map screen: shows the position given in the "lat"/"lng" extras (Double).
 */
class MapActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_map)
        setSupportActionBar(findViewById(R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // A missing extra reads as 0.0, so a launch without them shows the position 0.0, 0.0.
        val lat = intent.getDoubleExtra("lat", 0.0)
        val lng = intent.getDoubleExtra("lng", 0.0)
        findViewById<TextView>(R.id.mapPosition).text = getString(R.string.map_position, lat.toString(), lng.toString())
    }

    override fun onSupportNavigateUp(): Boolean {
        finish()
        return true
    }
}
