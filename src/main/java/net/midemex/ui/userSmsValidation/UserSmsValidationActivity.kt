/*
 * Confirms a user's phone: on open it sends a code by SMS to the phone from the intent or the
 * stored login, then checks the typed code with the same user id. A valid code finishes with
 * RESULT_OK, which LoginWithPhoneActivity waits for to retry its login. Back and the up arrow both
 * go through leave(), so the caller gets 59 rather than a cancel.
 */
package net.midemex.ui.userSmsValidation

import android.os.Bundle
import android.widget.Button
import android.widget.Toast
import androidx.activity.addCallback
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.textfield.TextInputEditText
import net.midemex.MvpApp
import net.midemex.R
import net.midemex.enums.SmsValidationInitiator
import net.midemex.service.accountValidationService.AccountValidationServiceV2
import java.util.UUID

/**
 * Sends a validation code by SMS on open and checks the code the user types: RESULT_OK when it
 * validates; leaving the screen returns 59.
 */
class UserSmsValidationActivity : AppCompatActivity() {

    companion object {
        /**
         * Returned by back and up alike, so a caller can tell leaving apart from a validated code.
         */
        const val RESULT_LEFT = 59
    }

    private lateinit var accountValidationServiceV2: AccountValidationServiceV2
    private lateinit var edtCode: TextInputEditText
    private lateinit var userId: UUID

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user_sms_validation)

        setSupportActionBar(findViewById<MaterialToolbar>(R.id.toolbar))
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        accountValidationServiceV2 = AccountValidationServiceV2((application as MvpApp).configService)
        edtCode = findViewById(R.id.edtCode)

        // The "userId" extra must hold a UUID; any other value, or none, makes the cast throw.
        userId = intent.getSerializableExtra("userId") as UUID
        // At login the phone comes with the intent; from the profile it is the stored user's phone.
        val phone = if (intent.getSerializableExtra("initiator") == SmsValidationInitiator.LOGIN) {
            // The login caller always puts "phone"; without it the !! throws.
            intent.getStringExtra("phone")!!
        } else {
            val login = (application as MvpApp).dataManager.dataLogin
            // Built in the same country-code-then-number order as the login's phone extra.
            login.pais + login.celular
        }

        // Routes the back press through leave(), so it returns 59 instead of the default cancel.
        onBackPressedDispatcher.addCallback(this) { leave() }

        findViewById<Button>(R.id.btnContinue).setOnClickListener { validateCode() }

        // Runs on every onCreate, so a recreated screen sends a new SMS; the 1 passed here is
        // passed again to the validation below.
        accountValidationServiceV2.sendValidationToken(this, userId.toString(), phone, 1) {
            val message = if (it.success) getString(R.string.successful_sms_send) else it.message
            Toast.makeText(this, message, Toast.LENGTH_LONG).show()
        }
    }

    private fun validateCode() {
        val code = edtCode.text.toString()
        // An empty code is stopped here with a field error and never sent.
        if (code.isEmpty()) {
            edtCode.error = getString(R.string.field_required)
            return
        }

        accountValidationServiceV2.validateAccountToken(this, userId, code, 1) {
            if (it.success) {
                // The login screen's launcher retries the login only on this result.
                setResult(RESULT_OK)
                finish()
            } else {
                Toast.makeText(this, it.message, Toast.LENGTH_LONG).show()
            }
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        leave()
        return true
    }

    private fun leave() {
        setResult(RESULT_LEFT)
        finish()
    }
}
