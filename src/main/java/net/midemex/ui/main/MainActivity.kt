package net.midemex.ui.main

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import net.midemex.MvpApp
import net.midemex.R
import net.midemex.data.DataManager
import net.midemex.databinding.ActivityMainBinding
import net.midemex.ui.favorites.FavoritesActivity
import net.midemex.ui.inProgress.InProgressActivity
import net.midemex.ui.loginWithPhone.LoginWithPhoneActivity
import net.midemex.ui.network.NetworkActivity
import net.midemex.ui.perfil.PerfilActivity
import net.midemex.ui.share.ShareActivity
import net.midemex.ui.termsOfUse.TermsOfUseActivity

/**
 * The launcher: sends the user to the login or the terms of use when due, otherwise shows the
 * ride categories in the bottom sheet over the map; the toolbar menu opens the other screens.
 */
class MainActivity : AppCompatActivity(), MainMvpView {

    companion object {
        /** The live main screen; MyXMPP sends its broadcasts from its context. */
        lateinit var instance: MainActivity
            /**
             * Set only in onCreate; reading it before a main screen was created throws.
             */
            private set

        /**
         * PROFILE_REQUEST pairs with RESULT_LOGOUT, the 55 the profile fragments set when the
         * session ends.
         */
        private const val PROFILE_REQUEST = 54
        const val RESULT_LOGOUT = 55
    }

    lateinit var activityMainBinding: ActivityMainBinding
    lateinit var mapHelper: MapHelper
    private lateinit var dataManager: DataManager
    private lateinit var mainPresenter: MainPresenter<MainMvpView>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set first, so instance points at this screen for the whole of onCreate.
        instance = this
        activityMainBinding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(activityMainBinding.root)
        setSupportActionBar(activityMainBinding.appBarMain.toolbar)

        dataManager = (application as MvpApp).dataManager
        mapHelper = MapHelper(activityMainBinding.appBarMain.contentMain.map)
        mainPresenter = MainPresenter(dataManager, this)
        mainPresenter.onAttach(this)

        // The login screen and the card settings come from the configuration list.
        (application as MvpApp).configService.afterLoad {
            // A missing login wins over the terms; the categories load only for a logged-in user
            // with no terms to see.
            when {
                !dataManager.isLoggedIn -> openLogin()
                dataManager.isSeeTermsOfUse -> {
                    startActivity(Intent(this, TermsOfUseActivity::class.java))
                    finish()
                }
                else -> {
                    // setUpCategories must run first: loadCategories hands its list to the adapter
                    // created there.
                    mainPresenter.setUpCategories()
                    mainPresenter.loadCategories()
                }
            }
        }
    }

    /**
     * Shows or hides the footnote that explains the asterisk of an open price.
     */
    fun checkEstimativeText(show: Boolean) {
        activityMainBinding.appBarMain.contentMain.textEstimate.visibility = if (show) View.VISIBLE else View.GONE
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.main, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Started for a result so the profile can end the session and send the user back to
            // the login.
            R.id.action_profile -> startActivityForResult(Intent(this, PerfilActivity::class.java), PROFILE_REQUEST)
            R.id.action_share -> startActivity(Intent(this, ShareActivity::class.java))
            R.id.action_in_progress -> startActivity(Intent(this, InProgressActivity::class.java))
            R.id.action_networks -> startActivity(Intent(this, NetworkActivity::class.java))
            R.id.action_favorites -> startActivity(Intent(this, FavoritesActivity::class.java))
            else -> return super.onOptionsItemSelected(item)
        }
        return true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The profile ended the session.
        if (requestCode == PROFILE_REQUEST && resultCode == RESULT_LOGOUT) {
            // Logs out before the login opens, so the login screen starts without the ended
            // session.
            dataManager.logout()
            openLogin()
        }
    }

    private fun openLogin() {
        startActivity(Intent(this, LoginWithPhoneActivity::class.java))
        // finish() takes the main screen off the stack, so back from the login does not return
        // here.
        finish()
    }
}
