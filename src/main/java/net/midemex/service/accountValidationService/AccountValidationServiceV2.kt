/*
 * Sends and checks account validation codes on the REST service and reports each answer to a
 * callback as a ReturnModel. Both public calls build a map body and share request. request turns
 * the reply, a missing body or a transport failure into success or failure.
 */
package net.midemex.service.accountValidationService

import android.app.Activity
import android.util.Log
import net.midemex.model.ReturnModel
import net.midemex.network.RetrofitGenerator
import net.midemex.service.ConfigService
import net.midemex.wsAppPassageiro.response.BaseResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.util.UUID

/**
 * Sends an account validation code to the user (type 3 by e-mail, 1 by SMS) and checks the code
 * the user typed, on the REST service. Status 1 is success.
 */
class AccountValidationServiceV2(private val configService: ConfigService) {

    fun sendValidationToken(activity: Activity, userId: String, destination: String, type: Int, callback: (ReturnModel) -> Unit) {
        val body = mapOf<String, Any>("idUsuario" to userId, "destino" to destination, "tipo" to type)
        // The user id goes as given, while validateAccountToken turns a UUID into text.
        request(RetrofitGenerator.getWsAppPassageiroInterfaceApi(configService).enviarToken(body), callback)
    }

    fun validateAccountToken(activity: Activity, userId: UUID, token: String, type: Int, callback: (ReturnModel) -> Unit) {
        val body = mapOf<String, Any>("idUsuario" to userId.toString(), "token" to token, "tipo" to type)
        request(RetrofitGenerator.getWsAppPassageiroInterfaceApi(configService).validarToken(body), callback)
    }

    private fun request(call: Call<BaseResponse>, callback: (ReturnModel) -> Unit) {
        call.enqueue(object : Callback<BaseResponse> {
            override fun onFailure(call: Call<BaseResponse>, t: Throwable) {
                Log.e("AccountValidation", t.message.toString())
                // A transport failure reports the exception message.
                callback(ReturnModel(false, t.message.toString()))
            }

            override fun onResponse(call: Call<BaseResponse>, response: Response<BaseResponse>) {
                val answer = response.body()
                // Any status but 1, such as 0 or 2, fails, and so does a missing body. The message
                // falls back to the HTTP status message when the body or its msg is missing.
                callback(ReturnModel(answer?.status == 1, answer?.msg ?: response.message()))
            }
        })
    }
}
