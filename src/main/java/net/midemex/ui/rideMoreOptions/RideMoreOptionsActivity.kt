/*
 * Lists the actions available for the current ride and runs the one the user taps. onCreate reads
 * the ride id and a comma-separated action list from the extras, loads ConfigService and
 * SolicitationService from MvpApp, and resolves the driver-phone visibility from config. It then
 * calls setupAdapter, which builds the RideOption list and binds a click handler that dispatches
 * on each option's action string. Ride status is read from solicitationService.getRideInfo() at
 * each check, not from the extras. Phone calls may resume through the permission callback with
 * request code 1112, and results 15 or 35 from launched screens close this one.
 */
package net.midemex.ui.rideMoreOptions

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.recyclerview.widget.LinearLayoutManager
import net.midemex.MvpApp
import net.midemex.R
import net.midemex.adapter.RideMoreOptionsAdapter
import net.midemex.databinding.ActivityRideMoreOptionsBinding
import net.midemex.enums.DriverPhoneVisibility
import net.midemex.model.RideOption
import net.midemex.service.ConfigService
import net.midemex.service.SolicitationService
import net.midemex.ui.rating.RatingActivity
import net.midemex.util.Utils

class RideMoreOptionsActivity : AppCompatActivity() {

    companion object {
        /**
         * Declared as var, so these keys can be reassigned at runtime; callers and onCreate must
         * read the same value.
         */
        var EXTRA_RIDE_ID = "rideId"
        var EXTRA_ACTIONS = "actions"
    }

    lateinit var binding: ActivityRideMoreOptionsBinding

    private lateinit var configService: ConfigService
    private lateinit var solicitationService: SolicitationService

    private var driverPhoneType = DriverPhoneVisibility.fromValue("S")

    var rideId: String = "0"

    var availableActions: List<String> = ArrayList()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        binding = ActivityRideMoreOptionsBinding.inflate(layoutInflater)
        setContentView(binding.root)



        setSupportActionBar(binding.toolbar)
        supportActionBar?.run {
            setDisplayHomeAsUpEnabled(true)
            setHomeButtonEnabled(true)
        }
        // Pads the root view by all four system-bar insets because edge-to-edge is on, and returns
        // the insets unconsumed so children still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main)) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            insets
        }

        intent.extras?.let {
            rideId = it.getString(EXTRA_RIDE_ID, "0")
            // An absent extra gives "".split(","), which is a one-element list holding an empty
            // string, not an empty list.
            availableActions = it.getString(EXTRA_ACTIONS, "").split(",")
        }
        // Must run before setupAdapter, which reads both lateinit services and would throw if they
        // were still unset.
        configService = (application as MvpApp).configService
        solicitationService = (application as MvpApp).solicitationService

        val dynConfig = configService.getConfigWithName("telefone_motorista")

        if (dynConfig != null) {
            driverPhoneType = DriverPhoneVisibility.fromValue(dynConfig)
        }

        setupAdapter()


    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        when (requestCode) {
            // 1112 is the request code the call-driver click passes to Utils.isPermissionGranted,
            // so a grant here resumes that call.
            1112 -> {

                // If request is cancelled, the result arrays are empty.
                if ((grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    solicitationService.startCall(this)
                }
                return
            }
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Both 15 and 35 close this screen; any other result leaves it open.
        if (resultCode == 15)
            finish()
        if (resultCode == 35)
            finish()


    }


    /**
     * Options are added in a fixed order: call driver, chat, rate ride, ride info, cancel ride.
     * Each one except ride info is skipped by its own condition. The action string on each option
     * must match a branch of the click handler below, or taps on it do nothing.
     */
    fun setupAdapter() {
        val rideOptions = mutableListOf<RideOption>()


        // Call Driver
        if (driverPhoneType == DriverPhoneVisibility.SHOW || driverPhoneType == DriverPhoneVisibility.SHOW_CENTRAL) {
            var title = resources.getString(R.string.call_driver)

            if (driverPhoneType == DriverPhoneVisibility.SHOW_CENTRAL) {
                // With SHOW_CENTRAL the title depends on "mostra_contato_central". If it is
                // absent, the call-driver text stays. If it is "true" in any letter case, which is
                // the only text toBoolean accepts, "titulo_telefone_central" is used when set. Any
                // other value, such as "1", switches to the central-phone string.
                val dynConfig = configService.getConfigWithName("mostra_contato_central")
                if (dynConfig != null) {
                    if (dynConfig.toBoolean()) {
                        val centralPhoneTitle =
                            configService.getConfigWithName("titulo_telefone_central")
                        if (centralPhoneTitle != null)
                            title = centralPhoneTitle

                    } else {
                        title = resources.getString(R.string.central_phone)

                    }
                }
            }

            val callDriverOption =
                RideOption(
                    title,
                    null,
                    R.drawable.icon_call_driver,
                    "call-driver"
                )
            rideOptions.add(callDriverOption)
        }


        // Chat
        if (solicitationService.getRideInfo().cdStatus != 51
        ) {


            // Chat and rating are added together, and only while the status code is not 51.
            val title = getString(R.string.chat)
            val chatOption =
                RideOption(
                    title,
                    null,
                    R.drawable.icon_chat,
                    "chat"
                )
            rideOptions.add(chatOption)

            // Rate Ride
            val dynConfig = configService.getConfigWithName("avaliar_durante_corrida")
            // A missing config counts as true, so rating shows by default; "false" or any text
            // other than "true" hides it.
            if (dynConfig?.toBoolean() ?: true) {
                val title = getString(R.string.rate_this_ride)
                val rateRideOption = RideOption(
                    title,
                    null,
                    R.drawable.icon_review,
                    "rate-ride"
                )
                rideOptions.add(rateRideOption)
            }


        }


        // Ride Info
        val rideInfoTitle = getString(R.string.ride_info)
        val rideInfoOption = RideOption(
            rideInfoTitle,
            null,
            R.drawable.icon_info,
            "ride-info"
        )
        rideOptions.add(rideInfoOption)

        // Cancel Ride
        if (
            solicitationService.getRideInfo().cdStatus != 4

        ) {
            // Cancel is offered for every status except 4; the status is fetched again here, not
            // reused from the chat check.
            val cancelRideTitle = getString(R.string.cancel_ride)
            val cancelRideOption = RideOption(
                cancelRideTitle,
                null,
                R.drawable.icon_cancel_ride,
                "cancel-ride"
            )
            rideOptions.add(cancelRideOption)
        }

        binding.recyclerRideOptions.layoutManager = LinearLayoutManager(this)
        binding.recyclerRideOptions.adapter = RideMoreOptionsAdapter(rideOptions) { option ->
            when (option.action) {
                "call-driver" -> {

                    // Any value other than "app", including a misspelling, routes the call through
                    // makeCallApi; a missing config means "app".
                    val mdtCallType = configService.getConfigWithName("mecanismo_ligacao_telefonica")
                        ?: "app"

                    if (mdtCallType == "app") {
                        if (driverPhoneType == DriverPhoneVisibility.SHOW_CENTRAL) {
                            val dynConfig = configService.getConfigWithName("mostra_contato_central")
                            // Only the presence of "mostra_contato_central" is checked here, not
                            // its value, so "false" still contacts the central; if it is absent,
                            // the tap does nothing.
                            if (dynConfig != null) {

                                solicitationService.contactCentral(this)

                            }
                        } else {

                            // The call starts here only when this returns true; otherwise the only
                            // other place that starts it is the 1112 branch of
                            // onRequestPermissionsResult.
                            if (Utils.isPermissionGranted(
                                    this,
                                    Manifest.permission.CALL_PHONE,
                                    1112
                                )
                            ) {
                                solicitationService.startCall(this)
                            }
                        }
                    } else {

                        solicitationService.makeCallApi(this)

                    }

                }

                "chat" -> {

                    solicitationService.openChat(this)

                }

                "rate-ride" -> {

                    openRating()

                }

                "ride-info" -> {

                    solicitationService.openInfo(this)

                }

                "cancel-ride" -> {

                    solicitationService.checkCancel(this)

                }

            }
        }



    }

    override fun onSupportNavigateUp(): Boolean {

        // Sends the back event first, then still returns the superclass result.
        onBackPressedDispatcher.onBackPressed()

        return super.onSupportNavigateUp()
    }

    fun openRating() {
        // Status 1 blocks rating with a dialog and returns before any id conversion or launch.
        if (solicitationService.getRideInfo().cdStatus == 1) {
            //wait driver
            val messageTitle = resources.getString(R.string.attention)
            val messageText = resources.getString(R.string.wait_driver)
            Utils.showBasicDialog(
                this,
                messageTitle,
                messageText
            ) {}
            return
        }
        // Reads the service's current ride id, not the rideId field taken from the extras, and
        // passes it as an Int under "idRide".
        val rideId = solicitationService.currentIdRide.toInt()

        val intent = Intent(
            this,
            RatingActivity::class.java
        )

        intent.putExtra("idRide", rideId)
        // Started with startActivity, so RatingActivity's result never reaches onActivityResult
        // here.
        startActivity(intent)


    }


}
