/*
 * Has the account validation service e-mail a code to the user, then checks the code the user
 * types back, and returns the e-mail address to the caller on success. onCreate reads the user id
 * and e-mail from the launching intent and sends a first code at once. The resend button repeats
 * that send, and the continue button validates once the code field is non-empty. A progress dialog
 * that cannot be canceled is shown around each service call and dismissed in its callback.
 */
package net.midemex.ui.userEmailValidation

import android.app.ProgressDialog
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import net.midemex.MvpApp
import net.midemex.R
import net.midemex.databinding.ActivityUserEmailValidationBinding
import net.midemex.service.accountValidationService.AccountValidationServiceV2
import java.util.UUID

class UserEmailValidationActivity : AppCompatActivity(), UserEmailValidationMvpView {

    companion object {
        /**
         * These keys name the extras the caller passes in, and EXTRA_EMAIL also names the address
         * in the result intent.
         */
        const val EXTRA_USER_ID = "userId"
        const val EXTRA_EMAIL = "email"
    }

    private lateinit var binding: ActivityUserEmailValidationBinding

    private lateinit var dialog: ProgressDialog
    private lateinit var accountValidationServiceV2: AccountValidationServiceV2

    var email: String = ""
    private lateinit var userId: UUID

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityUserEmailValidationBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setSupportActionBar(binding.toolbar)

        if (supportActionBar != null) {
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
            supportActionBar!!.setDisplayShowHomeEnabled(true)
        }

        // It cannot be canceled, so the user cannot start another call until a callback dismisses
        // it.
        dialog = ProgressDialog(this)
        dialog.setMessage(getString(R.string.loading))
        dialog.setCancelable(false)

        accountValidationServiceV2 = AccountValidationServiceV2(
            (application as MvpApp).configService
        )

        intent.extras?.let {
            // The caller must supply a UUID here, because userId has no default and sendCode at
            // the end of onCreate reads it.
            userId = it.getSerializable(EXTRA_USER_ID) as UUID
            email = it.getString(EXTRA_EMAIL, "")
        }

        binding.btnResend.setOnClickListener {
            sendCode()
        }

        binding.btnContinue.setOnClickListener {
            if (isFormValid()) {
                validateCode()
            }
        }

        sendCode()
    }


    /**
     * This only checks that the code is non-empty and marks the field with an error otherwise;
     * checking the code itself is left to the service.
     */
    fun isFormValid(): Boolean {
        if (binding.edtCode.text.toString().isEmpty()) {
            binding.edtCode.error = getString(R.string.field_required)
            return false
        }

        return true
    }

    fun sendCode() {
        dialog.show()

        accountValidationServiceV2.sendValidationToken(
            this,
            userId.toString(),
            email,
            3
        ) {
            if (it.success) {
                Toast.makeText(
                    this@UserEmailValidationActivity,
                    getString(R.string.successful_email_send),
                    Toast.LENGTH_LONG
                ).show()
            } else {
                Toast.makeText(
                    this@UserEmailValidationActivity,
                    it.message,
                    Toast.LENGTH_LONG
                ).show()
            }

            // The dialog is dismissed on success and on failure alike.
            dialog.cancel()
        }

    }

    fun validateCode() {
        dialog.show()

        accountValidationServiceV2.validateAccountToken(
            this,
            userId,
            binding.edtCode.text.toString(),
            3
        ) {
            // On success the result carries the e-mail and the screen closes; on failure it stays
            // open so the user can retry or resend.
            dialog.cancel()
            if (it.success) {
                val intent = Intent().apply {
                    putExtra(EXTRA_EMAIL, email)
                }
                setResult(RESULT_OK, intent)
                finish()
            } else {
                Toast.makeText(
                    this@UserEmailValidationActivity,
                    it.message,
                    Toast.LENGTH_LONG
                ).show()
            }
        }

    }


    override fun onSupportNavigateUp(): Boolean {
        super.onBackPressedDispatcher.onBackPressed()

        // Marks the result as canceled, so the caller gets no e-mail back when the user leaves
        // through the up button.
        setResult(RESULT_CANCELED)
        return super.onSupportNavigateUp()
    }
}
