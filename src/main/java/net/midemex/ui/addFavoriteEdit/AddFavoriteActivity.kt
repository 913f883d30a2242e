/*
 * Collects a favourite address, checks the required fields and saves it with a SOAP call. A save
 * whose status is anything but "0" ends the screen with result 5. A failed or refused save keeps
 * the form open and shows a toast.
 */
package net.midemex.ui.addFavoriteEdit

import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import net.midemex.MvpApp
import net.midemex.R
import net.midemex.databinding.ActivityAddressEditBinding
import net.midemex.model.GenericModel
import net.midemex.network.RetrofitGenerator
import net.midemex.response.generic.GenericResponseEnvelope
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Form of a new favourite address; saved on the backend, then result 5 tells the list to reload.
 */
class AddFavoriteActivity : AppCompatActivity() {

    private lateinit var binding: ActivityAddressEditBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAddressEditBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // Saves only when every required field is filled. A tap with empty fields just marks them.
        binding.btnDefineAddress.setOnClickListener { if (isFormValid()) save() }
    }

    /**
     * Nickname and address are required.
     */
    private fun isFormValid(): Boolean {
        // Collects every blank field rather than stopping at the first, so all of them are marked
        // at once.
        val empty = listOf(binding.formNickname, binding.formAddress).filter { it.text.isNullOrBlank() }
        empty.forEach { it.error = getString(R.string.field_required) }
        return empty.isEmpty()
    }

    private fun save() {
        // When the checkbox is checked, the number is sent empty whatever the number field holds.
        val params = mapOf(
            "cdPessoaUsuario" to (application as MvpApp).dataManager.dataLogin.id,
            "dsApelido" to binding.formNickname.text.toString(),
            "dsEndereco" to binding.formAddress.text.toString(),
            "nrNumero" to if (binding.checkbox.isChecked) "" else binding.formNumber.text.toString(),
            "dsReferencia" to binding.formReference.text.toString()
        )
        RetrofitGenerator.getBaseInterfaceApi().requestWS(GenericModel().salvarFavorito(params))
            .enqueue(object : Callback<GenericResponseEnvelope> {
                override fun onFailure(call: Call<GenericResponseEnvelope>, t: Throwable) {
                    Toast.makeText(this@AddFavoriteActivity, t.message, Toast.LENGTH_LONG).show()
                }

                override fun onResponse(call: Call<GenericResponseEnvelope>, response: Response<GenericResponseEnvelope>) {
                    val result = response.body()?.body?.saveFavoriteResponse?.saveFavoriteResult
                    // A missing result counts as a failure, the same as status "0".
                    if (result != null && result.status != "0") {
                        setResult(5)
                        finish()
                    } else {
                        // Shows the backend's message, or the HTTP status message when there is no
                        // result.
                        Toast.makeText(this@AddFavoriteActivity, result?.msg ?: response.message(), Toast.LENGTH_LONG).show()
                    }
                }
            })
    }

    override fun onSupportNavigateUp(): Boolean {
        // Finishing without setResult gives the caller RESULT_CANCELED instead of 5.
        finish()
        return true
    }
}
