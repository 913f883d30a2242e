/*
 * Lets the user change their password through a form with the current password, the new one and a
 * repeat of it. onCreate reads a configured auth model, which later decides which UserService call
 * is made. onCreateView binds the views and picks the help text by type. The update button runs
 * checkFields, and only when every check passes does it call updateData, whose callback reports
 * the server's answer. The lateinit view fields are valid only after onCreateView has run.
 */
package net.midemex.fragments

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.google.android.material.textfield.TextInputEditText
import net.midemex.MvpApp
import net.midemex.R
import net.midemex.enums.UserAuthModel
import net.midemex.helpers.ProgressDialog
import net.midemex.model.PersonalDataModel
import net.midemex.model.ReturnModel
import net.midemex.service.UserService
import net.midemex.util.Utils

/**
 * Takes its dependencies through the constructor, so the system cannot re-create it after process
 * death: the host builds it anew.
 */
class PersonalPassFragment(
    private val hostActivity: Activity,
    private val userData: PersonalDataModel,
    private val userService: UserService,
    private val type: String
) :
    Fragment() {

    private val TAG = "TAG_PERSONAL_FRAG"

    lateinit var textPassword: TextView
    lateinit var formPassword: TextInputEditText
    lateinit var formNewPassword: TextInputEditText
    lateinit var formRepeatPassword: TextInputEditText
    /**
     * Stays "v1" unless the "modelo_auth_usuario" config returns a non-null value in onCreate;
     * updateData compares it with UserAuthModel.PHONE.type.
     */
    var authModel: String = "v1"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The host's application must be an MvpApp, or this cast throws ClassCastException.
        val data = (hostActivity.application as MvpApp).configService.getConfigWithName("modelo_auth_usuario")
        if (data != null) {
            authModel = data
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        //Infla o layout para este fragmento
        val view: View = inflater.inflate(R.layout.fragment_personal_password, container, false)


        textPassword = view.findViewById(R.id.text_password)
        formPassword = view.findViewById(R.id.form_password)
        formNewPassword = view.findViewById(R.id.form_new_password)
        formRepeatPassword = view.findViewById(R.id.form_repeat_password)
        val btnUpdate: Button = view.findViewById(R.id.btnUpdate)

        // When type is "aut" the portal text is used, and for any other type the aut text is used;
        // a null or empty text sets GONE so the label takes no space.
        if (type == "aut") {
            val passText = userData.dsTextoSenhaPortal
            if (passText != "" && passText != null) {
                Utils.textViewHtml(textPassword, passText)
            } else {
                textPassword.visibility = View.GONE
            }
        } else {
            val passText = userData.dsTextoSenhaAut
            if (passText != "" && passText != null) {
                Utils.textViewHtml(textPassword, passText)
            } else {
                textPassword.visibility = View.GONE
            }

        }


        btnUpdate.setOnClickListener {
            checkFields()
        }

        return view
    }

    /**
     * The checks run in order and stop at the first failure, so only one field shows an error at a
     * time: with both the current and new fields empty, only formPassword is marked. New and
     * repeat are compared exactly, whitespace included, and the new password is never compared
     * with the current one.
     */
    private fun checkFields() {

        if (formPassword.text.toString().isEmpty()) {
            formPassword.error = getString(R.string.field_required)
            return
        } else if (formNewPassword.text.toString().isEmpty()) {
            formNewPassword.error = getString(R.string.field_required)
            return
        } else if (formRepeatPassword.text.toString().isEmpty()) {
            formRepeatPassword.error = getString(R.string.field_required)
            return
        } else if (formNewPassword.text.toString() != formRepeatPassword.text.toString()) {
            formRepeatPassword.error = hostActivity.resources.getString(R.string.password_not_match)
            return

        } else {
            updateData()
        }
    }

    private fun updateData() {
        val dialog = ProgressDialog.progressDialog(hostActivity)
        dialog.show()

        // Values are sent exactly as typed, with no trimming; type is passed through unchanged
        // from the constructor.
        val parameters = mapOf<String, String>(
            "newPassword" to formNewPassword.text.toString(),
            "repeatPassword" to formRepeatPassword.text.toString(),
            "password" to formPassword.text.toString(),
            "type" to type
        )

        // The dialog is dismissed before any branch runs, so it closes on both success and failure.
        // The fields are cleared only on success, so the user can correct their input after an
        // error.
        val callBack: (ReturnModel) -> Unit = { returned ->
            dialog.dismiss()
            if (returned.success == true) {
                Toast.makeText(hostActivity, returned.message, Toast.LENGTH_SHORT).show()
                formNewPassword.setText("")
                formRepeatPassword.setText("")
                formPassword.setText("")
            } else {
                Utils.showBasicDialog(
                    hostActivity,
                    hostActivity.getString(R.string.attention),
                    returned.message,
                ) {

                }
            }
        }

        // Any auth model that is not PHONE's type, including the default "v1", goes to
        // changePassword.
        if (authModel == UserAuthModel.PHONE.type)
            userService.changePasswordV2(hostActivity, parameters, callBack)
        else
            userService.changePassword(hostActivity, parameters, callBack)


    }
}
