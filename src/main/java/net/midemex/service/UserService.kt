/*
 * Sends the user's account calls to the backend and turns each answer into a ReturnModel for the
 * caller's callback. SOAP calls go through requestSoap, which hands the parsed body to a reader
 * chosen for each call. V2 calls go through requestRest, which runs a hook for each call before
 * the callback. Profile saves that succeed copy name, phone and country into the stored login
 * through storeProfile.
 */
package net.midemex.service

import android.app.Activity
import android.content.Intent
import android.util.Log
import net.midemex.data.DataManager
import net.midemex.model.GenericModel
import net.midemex.model.ResultModel
import net.midemex.model.ReturnModel
import net.midemex.network.RetrofitGenerator
import net.midemex.request.generic.RequestGenericEnvelope
import net.midemex.response.generic.GenericResponseEnvelope
import net.midemex.wsAppPassageiro.request.UsuarioSalvarRequest
import net.midemex.wsAppPassageiro.response.BaseResponse
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.io.File

/**
 * The user's account on the backend. The plain calls use the SOAP service, the V2 calls the REST
 * service; each answers its callback with a ReturnModel.
 */
class UserService(private val dataManager: DataManager, private val configService: ConfigService) {

    /**
     * One envelope builder is shared by every SOAP call here.
     */
    private val genericModel = GenericModel()

    fun getCountryList(callback: (ReturnModel) -> Unit) {
        // A missing country list still counts as success, with an empty dataList.
        requestSoap(genericModel.listaPais(mapOf("cdFilial" to configService.getCdFilial())), callback) { body ->
            ReturnModel(true, "").apply { dataList = body.countriesResponse?.countriesResult.orEmpty() }
        }
    }

    fun listClassificatorRide(callback: (ReturnModel) -> Unit) {
        requestSoap(genericModel.listaClassificadorCorrida(mapOf("cdFilial" to configService.getCdFilial())), callback) { body ->
            ReturnModel(true, "").apply { dataList = body.rideFieldsResponse?.rideFieldsResult.orEmpty() }
        }
    }

    /**
     * The user's profile as the backend keeps it; the model is the ReturnModel's only dataList item.
     */
    fun getPersonalData(callback: (ReturnModel) -> Unit) {
        requestSoap(genericModel.getDadosPerfil(userParameters()), callback) { body ->
            val personalData = body.personalDataResponse?.personalDataResult
            // Succeeds only when the backend sent the profile. Otherwise it fails and dataList is
            // empty.
            ReturnModel(personalData != null, "").apply { dataList = listOfNotNull(personalData) }
        }
    }

    /**
     * Reads the user's data from the backend into the stored login, with the given login type.
     */
    fun setLoginData(activity: Activity, id: String, tipoLogin: String, callback: (ReturnModel) -> Unit) {
        requestSoap(genericModel.getDadosUsuario(mapOf("cdPessoaUsuario" to id)), callback) { body ->
            val login = body.userDataResponse?.userDataResult
            // A missing user fails the call and leaves the stored login untouched.
            if (login == null) ReturnModel(false, "") else {
                // The login type passed in replaces the backend's value before the login is
                // stored.
                login.tipoLogin = tipoLogin
                dataManager.setDataLogin(login)
                ReturnModel(true, "")
            }
        }
    }

    fun connectXmpp(activity: Activity, id: String, pwd: String) {
        // The id and password travel to ConnectXmpp as the "user" and "pwd" extras.
        activity.startService(Intent(activity, ConnectXmpp::class.java).putExtra("user", id).putExtra("pwd", pwd))
    }

    fun savePerfilData(activity: Activity, params: Map<String, String>, callback: (ReturnModel) -> Unit) {
        // With Map plus, a key in params overrides the same key from userParameters.
        requestSoap(genericModel.salvarPerfil(userParameters() + params), callback) {
            // Only a non-"0" status copies the typed data into the stored login. So params must
            // hold "name", "phonenumber" and "country", or storeProfile throws.
            result(it.savePerfilResponse?.savePerfilResult).also { r -> if (r.success) storeProfile(params) }
        }
    }

    fun changeImageProfile(activity: Activity, image: String, callback: (ReturnModel) -> Unit) {
        // The image string is sent as "dsFoto" beside the user's ids.
        requestSoap(genericModel.alterarFotoPerfil(userParameters() + ("dsFoto" to image)), callback) {
            result(it.changeImageResponse?.changeImageResult)
        }
    }

    fun deleteAccount(activity: Activity, callback: (ReturnModel) -> Unit) {
        requestSoap(genericModel.excluirConta(userParameters()), callback) { result(it.deleteAccountResponse?.deleteAccountResult) }
    }

    fun changePassword(activity: Activity, params: Map<String, String>, callback: (ReturnModel) -> Unit) {
        requestSoap(genericModel.alterarSenha(userParameters() + params), callback) {
            result(it.changePasswordResponse?.changePasswordResult)
        }
    }

    /**
     * A changed phone is answered with status 2: the change waits for the SMS validation (data "2").
     */
    fun savePerfilDataV2(activity: Activity, params: Map<String, String>, callback: (ReturnModel) -> Unit) {
        val login = dataManager.getDataLogin()
        val request = UsuarioSalvarRequest()
        request.idUsuario = login.uuid
        request.nome = params["name"]
        request.email = login.email
        // A missing or non-numeric "country" throws here, before any request is sent.
        request.ddi = params["country"]!!.toInt()
        request.telefone = params["phonenumber"]
        requestRest(RetrofitGenerator.getWsAppPassageiroInterfaceApi(configService).usuarioSalvar(request), callback) {
            // This runs before the caller's callback, so the stored login already holds the new
            // data when the caller sees status 1 or 2.
            if (it.status != 0) storeProfile(params)
        }
    }

    /**
     * A saved profile (status 1, or 2 while the phone waits for its SMS code) keeps the typed name
     * and phone in the stored login, so the code goes to the new phone.
     */
    private fun storeProfile(params: Map<String, String>) {
        val login = dataManager.getDataLogin()
        // getValue throws NoSuchElementException when a key is missing.
        login.nome = params.getValue("name")
        login.celular = params.getValue("phonenumber")
        login.pais = params.getValue("country")
        dataManager.setDataLogin(login)
    }

    fun changeImageProfileV2(activity: Activity, file: File, callback: (ReturnModel) -> Unit) {
        // The file is sent as the multipart field "foto", typed image/jpeg, under its own file
        // name.
        val part = MultipartBody.Part.createFormData(
            "foto", file.name, RequestBody.create(MediaType.parse("image/jpeg"), file)
        )
        val uuid = dataManager.getDataLogin().uuid
        requestRest(RetrofitGenerator.getWsAppPassageiroInterfaceApi(configService).usuarioFoto(uuid, part), callback) {}
    }

    fun deleteAccountV2(activity: Activity, callback: (ReturnModel) -> Unit) {
        val uuid = dataManager.getDataLogin().uuid
        requestRest(RetrofitGenerator.getWsAppPassageiroInterfaceApi(configService).usuarioExcluir(uuid), callback) {}
    }

    fun changePasswordV2(activity: Activity, params: Map<String, String>, callback: (ReturnModel) -> Unit) {
        // Every value is required. A missing "password", "newPassword" or "type" throws before the
        // request is made.
        val body = mapOf<String, Any>(
            "idUsuario" to dataManager.getDataLogin().uuid.toString(),
            "senha" to params["password"]!!,
            "novaSenha" to params["newPassword"]!!,
            "tipo" to params["type"]!!
        )
        requestRest(RetrofitGenerator.getWsAppPassageiroInterfaceApi(configService).usuarioAlterarSenha(body), callback) {}
    }

    /**
     * Returns the three ids of the stored login that the profile, photo, account and password SOAP
     * calls send. They are read fresh on each call, so a new login takes effect at once.
     */
    private fun userParameters(): Map<String, Any?> {
        val login = dataManager.getDataLogin()
        return mapOf(
            "cdPessoaUsuario" to login.id,
            "cdPessoaCliente" to login.pessoaCliente,
            "cdPessoaAutorizado" to login.pessoaAutorizado
        )
    }

    /**
     * For example, status "1" or "2" gives success with msg and data. Status "0" fails, and a
     * missing result fails with an empty message.
     */
    private fun result(result: ResultModel?): ReturnModel =
        if (result == null) ReturnModel(false, "") else ReturnModel(result.status != "0", result.msg ?: "", result.data)

    private fun requestSoap(
        envelope: RequestGenericEnvelope, callback: (ReturnModel) -> Unit,
        read: (GenericResponseEnvelope.Body) -> ReturnModel
    ) {
        RetrofitGenerator.getBaseInterfaceApi().requestWS(envelope).enqueue(object : Callback<GenericResponseEnvelope> {
            override fun onFailure(call: Call<GenericResponseEnvelope>, t: Throwable) {
                Log.e("UserService", t.message.toString())
                // A transport failure reports the exception message and never reaches read.
                callback(ReturnModel(false, t.message.toString()))
            }

            override fun onResponse(call: Call<GenericResponseEnvelope>, response: Response<GenericResponseEnvelope>) {
                val body = response.body()?.body
                // A missing body fails with the HTTP status message, so read only ever sees a
                // non-null body.
                callback(if (body == null) ReturnModel(false, response.message()) else read(body))
            }
        })
    }

    /**
     * Status 0 is an error; 2 succeeds with data "2".
     */
    private fun requestRest(call: Call<BaseResponse>, callback: (ReturnModel) -> Unit, onAnswer: (BaseResponse) -> Unit) {
        call.enqueue(object : Callback<BaseResponse> {
            override fun onFailure(call: Call<BaseResponse>, t: Throwable) {
                Log.e("UserService", t.message.toString())
                callback(ReturnModel(false, t.message.toString()))
            }

            override fun onResponse(call: Call<BaseResponse>, response: Response<BaseResponse>) {
                val answer = response.body()
                if (answer == null) {
                    callback(ReturnModel(false, response.message()))
                    return
                }
                // onAnswer sees only a parsed body and runs before the callback.
                onAnswer(answer)
                // Any non-zero status succeeds, including values other than 1 and 2.
                callback(ReturnModel(answer.status != 0, answer.msg ?: "", answer.status.toString()))
            }
        })
    }
}
