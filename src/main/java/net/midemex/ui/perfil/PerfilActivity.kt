package net.midemex.ui.perfil

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager.widget.ViewPager
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.tabs.TabLayout
import net.midemex.MvpApp
import net.midemex.R
import net.midemex.adapter.PerfilTabsAdapter
import net.midemex.helpers.ProgressDialog
import net.midemex.model.PersonalDataModel
import net.midemex.service.UserService
import net.midemex.util.Utils

/**
 * The user's profile: personal data and the passwords that apply to the login, in tabs. The
 * fragments set this activity's result themselves (25 profile changed, 55 session ended).
 */
class PerfilActivity : AppCompatActivity() {

    private lateinit var userService: UserService

    override fun onCreate(savedInstanceState: Bundle?) {
        // The tabs' fragments take constructor arguments: they are built anew, not restored.
        super.onCreate(null)
        setContentView(R.layout.activity_tabs)
        setSupportActionBar(findViewById<MaterialToolbar>(R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        setTitle(R.string.perfil_title)

        val application = application as MvpApp
        // The same UserService instance goes on to the tabs through the adapter.
        userService = UserService(application.dataManager, application.configService)
        val waitDialog = ProgressDialog.progressDialog(this)
        // The dialog stays until the personal data answers; both branches dismiss it first.
        waitDialog.show()
        userService.getPersonalData {
            waitDialog.dismiss()
            if (it.success) {
                // Only the first item is used; the tabs need this data, so they are built only
                // after the answer.
                showTabs(it.dataList[0] as PersonalDataModel)
            } else {
                // An empty message falls back to no_data; closing the dialog also closes the
                // profile.
                Utils.showBasicDialog(this, getString(R.string.attention), it.message.ifEmpty { getString(R.string.no_data) }) { finish() }
            }
        }
    }

    private fun showTabs(personalData: PersonalDataModel) {
        val adapter = PerfilTabsAdapter(supportFragmentManager, this, personalData, userService)
        val login = (application as MvpApp).dataManager.dataLogin
        // The tabs are personal info, "portal" and "aut" password; remove() drops the last one.
        if (login.tipoLogin == "anonimo") {
            adapter.remove()
            adapter.remove()
        } else if (login.pessoaAutorizado.isEmpty()) {
            adapter.remove()
        }
        val viewPager = findViewById<ViewPager>(R.id.viewpager)
        viewPager.adapter = adapter
        findViewById<TabLayout>(R.id.tabs).setupWithViewPager(viewPager)
    }

    /**
     * Utils.askCameraPermission asks through this activity; the personal data fragment retries
     * the picture when the permission is granted.
     */
    @Deprecated("Deprecated in Java")
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Every fragment gets every result, so each must ignore request codes that are not its
        // own.
        supportFragmentManager.fragments.forEach { it.onRequestPermissionsResult(requestCode, permissions, grantResults) }
    }

    override fun onSupportNavigateUp(): Boolean {
        finish()
        return true
    }
}
