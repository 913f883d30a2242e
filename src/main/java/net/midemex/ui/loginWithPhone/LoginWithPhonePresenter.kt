/*
 * Sends phone-login requests through Retrofit's asynchronous enqueue and turns the numeric status
 * in each reply into a view call or a ReturnModel. validateAccount reports through the callback it
 * is given, while startLogin and sendAnonymousLogin report to the attached view. Network failures
 * in the first two methods go to the view's errorResponse. A successful anonymous login stores the
 * returned id, starts the XMPP connection, and passes finishLogin as the completion for
 * UserService.setLoginData, and finishLogin marks the session logged in on a successful result.
 */
package net.midemex.ui.loginWithPhone

import android.app.Activity
import android.util.Log
import net.midemex.data.DataManager
import net.midemex.model.ReturnModel
import net.midemex.network.RetrofitGenerator
import net.midemex.request.generic.RequestGenericEnvelope
import net.midemex.response.generic.GenericResponseEnvelope
import net.midemex.service.ConfigService
import net.midemex.service.UserService
import net.midemex.ui.base.BasePresenter
import net.midemex.wsAppPassageiro.request.AuthValidarDadosRequest
import net.midemex.wsAppPassageiro.request.UsuarioLoginRequest
import net.midemex.wsAppPassageiro.response.BaseResponse
import net.midemex.wsAppPassageiro.response.ResponseUsuarioLogin
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class LoginWithPhonePresenter<V : LoginWithPhoneMvpView>
internal constructor(dataManager: DataManager,
                     private val configService: ConfigService)
    : BasePresenter<V>(dataManager), LoginWithPhoneMvpPresenter<V> {

    /**
     * Built from the same dataManager and configService the presenter receives, and used only by
     * the anonymous login to connect and load user data.
     */
    private val userService: UserService = UserService(dataManager, configService)

    /**
     * Results reach the caller only through callback. Status 1 gives success, while 0, 2 and any
     * other code give failure with the server message and an error key. An empty body gives
     * internal_server_error. A transport failure never calls callback and goes to the view
     * instead.
     */
    fun validateAccount(ddi: Int, phone: String, callback: (ReturnModel) -> Unit) {

        val request = AuthValidarDadosRequest()
        request.ddi = ddi;
        request.telefone = phone;

        RetrofitGenerator.getWsAppPassageiroInterfaceApi(configService).authValidarDados(request).enqueue(object : Callback<BaseResponse> {
            override fun onFailure(call: Call<BaseResponse>, t: Throwable) {

                Log.e("requestLogin", t.message.toString())

                mvpView!!.errorResponse("operation_failed");
            }

            override fun onResponse(call: Call<BaseResponse>, response: Response<BaseResponse>) {

                val responseValidation = response.body()

                if (responseValidation != null){

                    when (responseValidation.status) {

                        0 -> {

                            callback(ReturnModel(false, responseValidation.msg, "operation_failed"))
                        }

                        1 -> {

                            callback(ReturnModel(true, responseValidation.msg))
                        }

                        2 -> {

                            callback(ReturnModel(false, responseValidation.msg, "not_found"))
                        }

                        else -> callback(ReturnModel(false, responseValidation.msg, "unknow_status"))
                    }

                    // Returning here stops the empty-body fallback below from sending a second
                    // result to callback.
                    return
                }

                callback(ReturnModel(false, "", "internal_server_error"))
            }
        })
    }
    /**
     * data must hold ddi as anything whose toString parses as an Int, for example 55 or "55", and
     * password and phone as Strings. Otherwise the parse or cast throws before any request is
     * sent.
     */
    fun startLogin(data: Map<String, Any>) {

        val requestData = UsuarioLoginRequest()
        requestData.ddi = data["ddi"].toString().toInt();
        requestData.senha = data["password"] as String;
        requestData.telefone = data["phone"] as String;

        RetrofitGenerator.getWsAppPassageiroInterfaceApi(configService).requestLogin(requestData).enqueue(object: Callback<ResponseUsuarioLogin> {
            override fun onFailure(call: Call<ResponseUsuarioLogin>, t: Throwable) {
                Log.e("requestLogin", t.message.toString())

                mvpView!!.errorResponse("operation_failed");
            }

            override fun onResponse(call: Call<ResponseUsuarioLogin>, response: Response<ResponseUsuarioLogin>) {

                val loginResponse = response.body()

                if (loginResponse != null) {

                    when (loginResponse.status) {
                        0 -> { //REGISTRADO ERRO

                            mvpView?.errorResponse(loginResponse.msg);
                        }

                        1 -> { //REGISTRADO SUCESSO

                            // Form data is saved only for statuses 1 and 2, so statuses 0, 3 and
                            // unknown codes leave the stored form data untouched.
                            dataManager.setDataFormLogin(data);

                            mvpView?.onLoginSuccess(loginResponse.idUsuario, loginResponse.idUsuarioTemp, loginResponse.idJabber);
                        }

                        2 -> { //NECESSARIO CONFIRMACAO

                            dataManager.setDataFormLogin(data);

                            // The confirmation screen gets ddi, phone and password from
                            // requestData, which holds the values parsed from data above, so the
                            // non-null assertions hold after those casts succeed.
                            mvpView?.openConfirmationActivity(
                                loginResponse.idUsuario,
                                requestData.ddi,
                                requestData.telefone!!,
                                requestData.senha!!
                            )
                        }

                        3 -> { //NAO ENCONTRADO

                            mvpView?.errorResponse("not_found");
                        }

                        else -> {

                            mvpView?.errorResponse("operation_failed");
                        }
                    }
                }
                else
                {
                    mvpView?.errorResponse("operation_failed")
                }

            }
        })
    }

    /**
     * Receives the result of setLoginData. A failed result is ignored here. Only an extra equal to
     * showAuthorizations makes openMainActivity get true.
     */
    fun finishLogin(returned: ReturnModel) {
        if (returned.success) {
            dataManager.setLoggedIn()
            mvpView!!.openMainActivity(returned.extra == "showAuthorizations")
        }
    }

    /**
     * A transport failure is only logged, so the view gets no error for it. Status "0" shows the
     * server message, and a missing body shows operation_failed.
     */
    fun sendAnonymousLogin(activity: Activity, model: RequestGenericEnvelope) {
        val client = RetrofitGenerator.baseInterfaceApi.requestWS(model)
        client.enqueue(object: Callback<GenericResponseEnvelope> {
            override fun onFailure(call: Call<GenericResponseEnvelope>, t: Throwable) {
                if ( t.message != null ) { Log.e("sendLogin", t.message.toString()) }
            }

            override fun onResponse(call: Call<GenericResponseEnvelope>, loginResponse: Response<GenericResponseEnvelope>) {
                val receivedSOAP = loginResponse.body()

                if ( receivedSOAP != null ) {
                    if ( receivedSOAP.body.loginAnonymousResponse.loginAnonimoResult.status == "0" ) {
                        // Returned from SOAP as ERROR

                        mvpView!!.errorResponse(receivedSOAP.body.loginAnonymousResponse.loginAnonimoResult.msg!!)
                        // Returning here keeps an error reply from saving an id or starting the
                        // XMPP connection.
                        return
                    }

                    // The same id is saved first and then given to both the XMPP connection and
                    // the user-data request.
                    val id = receivedSOAP.body.loginAnonymousResponse.loginAnonimoResult.id!!

                    dataManager.saveId(id)

                    userService.connectXmpp(activity, id, "")

                    // Get user data from server and make user logged
                    userService.setLoginData(activity, id, "anonimo", ::finishLogin)

                } else {
                    mvpView!!.errorResponse("operation_failed")
                }
            }

        })
    }

}
