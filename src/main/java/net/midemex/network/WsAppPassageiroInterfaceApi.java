/*
 * Declares the JSON calls of the REST service; every call except login answers with a
 * BaseResponse. Fixed bodies use request classes. The password and token calls take loose maps
 * keyed as noted above them, so only the service catches a wrong key. User ids go into the path
 * through UUID.toString.
 */
package net.midemex.network;

import net.midemex.wsAppPassageiro.request.AuthValidarDadosRequest;
import net.midemex.wsAppPassageiro.request.UsuarioLoginRequest;
import net.midemex.wsAppPassageiro.request.UsuarioSalvarRequest;
import net.midemex.wsAppPassageiro.response.BaseResponse;
import net.midemex.wsAppPassageiro.response.ResponseUsuarioLogin;

import java.util.Map;
import java.util.UUID;

import okhttp3.MultipartBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;

public interface WsAppPassageiroInterfaceApi {
    /**
     * Paths have no leading "/", so Retrofit resolves them under the base URL's own path.
     */
    @POST("auth/validar-dados")
    Call<BaseResponse> authValidarDados(@Body AuthValidarDadosRequest request);

    @POST("usuario/login")
    Call<ResponseUsuarioLogin> requestLogin(@Body UsuarioLoginRequest request);

    @POST("usuario/salvar")
    Call<BaseResponse> usuarioSalvar(@Body UsuarioSalvarRequest request);

    /**
     * The photo is a single part whose form name and media type the caller sets when building it.
     */
    @Multipart
    @POST("usuario/{idUsuario}/foto")
    Call<BaseResponse> usuarioFoto(@Path("idUsuario") UUID idUsuario, @Part MultipartBody.Part foto);

    @POST("usuario/{idUsuario}/excluir")
    Call<BaseResponse> usuarioExcluir(@Path("idUsuario") UUID idUsuario);

    /** Body: idUsuario, senha, novaSenha, tipo. */
    @POST("usuario/alterar-senha")
    Call<BaseResponse> usuarioAlterarSenha(@Body Map<String, Object> body);

    /** Body: idUsuario, destino (e-mail or phone), tipo (3 e-mail, 1 SMS). */
    @POST("validacao/enviar-token")
    Call<BaseResponse> enviarToken(@Body Map<String, Object> body);

    /** Body: idUsuario, token, tipo. */
    @POST("validacao/validar-token")
    Call<BaseResponse> validarToken(@Body Map<String, Object> body);
}
