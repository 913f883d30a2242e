/*
 * Collects a country code, phone and password, asks the presenter to validate the account and then
 * to log in, and receives the outcome through the LoginWithPhoneMvpView callbacks. When the phone
 * still needs confirmation, the SMS screen is launched for a result, and on RESULT_OK the login is
 * retried with the form data held by dataManager. A finished login stores the login data, connects
 * XMPP with the typed password, and openMainActivity replaces this screen with MainActivity.
 * Anonymous login skips the form and sends only configuration values.
 */
package net.midemex.ui.loginWithPhone

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.textfield.TextInputEditText
import com.hbb20.CountryCodePicker
import net.midemex.MvpApp
import net.midemex.R
import net.midemex.data.DataManager
import net.midemex.enums.SmsValidationInitiator
import net.midemex.model.GenericModel
import net.midemex.service.ConfigService
import net.midemex.service.UserService
import net.midemex.ui.main.MainActivity
import net.midemex.ui.userSmsValidation.UserSmsValidationActivity
import java.util.UUID

/**
 * Login with country code, phone and password, or without an account (anonymous login).
 */
class LoginWithPhoneActivity : AppCompatActivity(), LoginWithPhoneMvpView {

    private lateinit var presenter: LoginWithPhonePresenter<LoginWithPhoneMvpView>
    private lateinit var dataManager: DataManager
    private lateinit var configService: ConfigService
    private lateinit var userService: UserService

    private lateinit var ccp: CountryCodePicker
    private lateinit var edtPhone: TextInputEditText
    private lateinit var edtPassword: TextInputEditText

    /**
     * Registered in onCreate because registerForActivityResult must be called before the activity
     * is started; openConfirmationActivity launches through it.
     */
    private lateinit var confirmationLauncher: ActivityResultLauncher<Intent>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login_with_phone)

        // Both shared objects come from MvpApp, so the cast throws if the application is any other
        // class.
        dataManager = (application as MvpApp).dataManager
        configService = (application as MvpApp).configService
        userService = UserService(dataManager, configService)

        presenter = LoginWithPhonePresenter(dataManager, configService)
        // Attached before the buttons are wired, so every presenter call made from them already
        // has this view to answer to.
        presenter.onAttach(this)

        ccp = findViewById(R.id.ccp)
        edtPhone = findViewById(R.id.edtPhone)
        edtPassword = findViewById(R.id.edtPassword)
        // Links the phone field to the picker, so the number is read against the selected country.
        ccp.registerCarrierNumberEditText(edtPhone)

        // The phone is confirmed now: log in again with the form data the presenter stored.
        confirmationLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            // Any other code, such as UserSmsValidationActivity's RESULT_LEFT (59) or a cancel,
            // leaves the user on this form without a login.
            if (it.resultCode == RESULT_OK) {
                presenter.startLogin(dataManager.dataFormLogin)
            }
        }

        findViewById<Button>(R.id.btnEnter).setOnClickListener { enter() }

        // Reads no form field: the request carries only the branch and app codes from the
        // configuration.
        findViewById<Button>(R.id.btnEnterWithoutAccount).setOnClickListener {
            presenter.sendAnonymousLogin(
                this,
                GenericModel().loginAnonimo(mapOf("cdFilial" to configService.getCdFilial(), "cdApp" to configService.cdApp))
            )
        }
    }

    /**
     * Only the phone is required here; an empty password is passed on as an empty string.
     */
    private fun enter() {
        val phone = edtPhone.text.toString()
        if (phone.isEmpty()) {
            edtPhone.error = getString(R.string.field_required)
            return
        }

        // The country code goes as an Int to the validation, for example 55, while startLogin
        // below gets the String "55".
        presenter.validateAccount(ccp.selectedCountryCodeAsInt, phone) {
            if (it.success) {
                // ddi goes as a String: the stored form data comes back through Gson, which would
                // turn a number into "55.0".
                presenter.startLogin(
                    mapOf(
                        "ddi" to ccp.selectedCountryCode,
                        "phone" to phone,
                        "password" to edtPassword.text.toString()
                    )
                )
            } else {
                // A failure without a code falls back to "operation_failed", which errorResponse
                // turns into its localized text.
                errorResponse(it.data ?: "operation_failed")
            }
        }
    }

    /**
     * Known codes map to string resources; any other code is shown as it is, so "timeout" would
     * toast the word "timeout".
     */
    override fun errorResponse(code: String) {
        val message = when (code) {
            "operation_failed" -> getString(R.string.operation_failed)
            "not_found" -> getString(R.string.not_found)
            "unknow_status" -> getString(R.string.unknow_status)
            "internal_server_error" -> getString(R.string.internal_server_error)
            else -> code
        }
        Toast.makeText(this, message, Toast.LENGTH_LONG).show()
    }

    override fun onLoginSuccess(idUsuario: UUID, idUsuarioTemp: String, idJabber: String) {
        // The login type is stored as "telefone", and presenter.finishLogin is handed over as the
        // callback for when the data is set.
        userService.setLoginData(this, idUsuario.toString(), "telefone", presenter::finishLogin)
        // Reads the password field at call time, so it uses whatever the form holds when the login
        // answers.
        userService.connectXmpp(this, idJabber, edtPassword.text.toString())
    }

    /**
     * The phone extra joins ddi and telefone without a separator: 55 and "912345678" give
     * "55912345678".
     */
    override fun openConfirmationActivity(idUsuario: UUID, ddi: Int, telefone: String, senha: String) {
        val intent = Intent(this, UserSmsValidationActivity::class.java)
        intent.putExtra("initiator", SmsValidationInitiator.LOGIN)
        intent.putExtra("userId", idUsuario)
        intent.putExtra("phone", "$ddi$telefone")
        confirmationLauncher.launch(intent)
    }

    override fun openMainActivity(showAuthorizations: Boolean) {
        startActivity(Intent(this, MainActivity::class.java))
        // Finished so that back from the main screen does not return to the login form.
        finish()
    }
}
