/*
 * Shows the terms of use in a web view and records the user's choice through the data manager.
 * Accepting clears the see-terms flag and opens the main screen. Rejecting sets the flag and ends
 * the whole process. The config service and data manager are taken from the application object in
 * onCreate, so the button handlers and openMainActivity rely on onCreate having run first.
 */
package net.midemex.ui.termsOfUse

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import net.midemex.MvpApp
import net.midemex.data.DataManager
import net.midemex.databinding.ActivityTermsOfUseBinding
import net.midemex.service.ConfigService
import net.midemex.ui.main.MainActivity
import kotlin.system.exitProcess

class TermsOfUseActivity : AppCompatActivity(), TermsOfUseMvpView {

    lateinit var binding: ActivityTermsOfUseBinding

    private lateinit var dataManager: DataManager
    lateinit var configService: ConfigService

    override fun openMainActivity() {
        dataManager.setSeeTermsOfUse(false)
        startActivity(Intent(this, MainActivity::class.java))
        finish()
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityTermsOfUseBinding.inflate(layoutInflater)
        setContentView(binding.root)

        configService = (application as MvpApp).configService
        dataManager = (application as MvpApp).dataManager

        // When the config has no entry under this name, a fixed address is loaded instead.
        binding.wvTermsOfUse.loadUrl(
            configService.getConfigWithName("link_termos_de_uso")
                ?: "https://portal.example/app/portal/termosuso?cf=221"
        )

        binding.btnAccept.setOnClickListener {
            dataManager.setSeeTermsOfUse(false)
            openMainActivity()
        }

        binding.btnReject.setOnClickListener {
            dataManager.setSeeTermsOfUse(true)
            closeApp()
        }

    }

    fun closeApp() {
        // finishAffinity closes this task's activities first, then exitProcess stops the process
        // with status 0.
        finishAffinity()
        exitProcess(0)
    }

}
