/*
 * Shows one ride's details in tabs. onCreate decodes the ride from the JSON string extra "ride",
 * reads the "canRating" flag and resolves the driver-phone visibility, then hands all three to
 * RideDetailsTabsAdapter, which backs the ViewPager linked to the tab bar. Both services come from
 * the MvpApp application object, so the activity must run inside that application class. A result
 * code of 15 from a launched screen is passed back to this activity's own caller.
 */
package net.midemex.ui.rideDetails

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.google.gson.Gson
import net.midemex.MvpApp
import net.midemex.adapter.RideDetailsTabsAdapter
import net.midemex.data.DataManager
import net.midemex.databinding.ActivityRideDetailsBinding
import net.midemex.enums.DriverPhoneVisibility
import net.midemex.model.RidesModel
import net.midemex.service.ConfigService

class RideDetailsActivity : AppCompatActivity(), RideDetailsMvpView {


    private lateinit var dataManager: DataManager
    private lateinit var configService: ConfigService
    private var driverPhoneType = DriverPhoneVisibility.SHOW

    lateinit var binding: ActivityRideDetailsBinding

    override fun onCreate(savedInstanceState: Bundle?) {


        super.onCreate(savedInstanceState)
        binding =
            ActivityRideDetailsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        dataManager = (application as MvpApp).dataManager
        configService = (application as MvpApp).configService
        setSupportActionBar(binding.toolbar)
        supportActionBar?.run {
            setDisplayHomeAsUpEnabled(true)
            setHomeButtonEnabled(true)
        }


        val gson = Gson()
        // A missing "ride" extra makes Gson return null, and the non-null RidesModel then
        // throws, so callers must always pass it.
        val rideDetailsModel: RidesModel =
            gson.fromJson(intent.getStringExtra("ride"), RidesModel::class.java)

        // Defaults to true when the extra is absent, so rating is allowed unless the caller says
        // otherwise.
        val canrating: Boolean = intent.getBooleanExtra("canRating", true)


        // Visibility starts from the "S" code and is replaced only when the "telefone_motorista"
        // config exists; the value is fixed once the adapter below is built with it.
        driverPhoneType = DriverPhoneVisibility.fromValue("S")
        val dynConfig = configService.getConfigWithName("telefone_motorista")
        if (dynConfig != null) {
            driverPhoneType = DriverPhoneVisibility.fromValue(dynConfig)
        }




        val rideDetailsTabsAdapter = RideDetailsTabsAdapter(
            supportFragmentManager,
            rideDetailsModel,
            canrating,
            driverPhoneType,
            this
        )

        binding.viewpagerRide.adapter = rideDetailsTabsAdapter
        binding.tabsRide.setupWithViewPager(binding.viewpagerRide)

        // The check is strictly greater than UPSIDE_DOWN_CAKE, so only later releases pad the
        // pager by the bottom system-bar inset; on earlier ones its padding is left unchanged.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            ViewCompat.setOnApplyWindowInsetsListener(binding.viewpagerRide) { v, windowInsets ->
                val insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
                val dynamicBottomPadding = insets.bottom
                // Apply the insets paddings to the view.
                v.setPadding(v.paddingLeft, v.paddingTop, v.paddingRight, dynamicBottomPadding)

                // Return CONSUMED if you don't want the window insets to keep passing
                // down to descendant views.
                WindowInsetsCompat.CONSUMED
            }
        }


    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwarding 15 lets that result travel up to whoever started this screen; any other code
        // is dropped here.
        if (resultCode == 15) {
            setResult(15)
        }

    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        when (item.itemId) {
            android.R.id.home -> {
                finish()
                return true

            }
        }

        return super.onOptionsItemSelected(item)

    }

}
