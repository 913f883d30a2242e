package net.midemex.ui.rating

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import net.midemex.R
import net.midemex.fragments.RatingBottomSheetFragment
import net.midemex.model.RideDetailModel

/**
 * A new rating of the ride "idRide" (Int); "objectDetails" (optional) names the ride by its code.
 * Result 19 tells the caller that the rating was stored.
 */
class RatingActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_rating)
        setSupportActionBar(findViewById(R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // A missing idRide reads as 0.
        val idRide = intent.getIntExtra("idRide", 0)
        // Optional; without it the title falls back to the numeric idRide.
        val details = intent.getSerializableExtra("objectDetails") as RideDetailModel?
        findViewById<TextView>(R.id.ratingTitle).text =
            getString(R.string.rating_title, details?.nrCodCorrida ?: idRide.toString())

        // The block runs once the rating is stored; 19 tells the caller to refresh.
        RatingBottomSheetFragment.bindRatingForm(this, findViewById(R.id.ratingForm), idRide, 0, null) {
            setResult(19)
            finish()
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        finish()
        return true
    }
}
