/*
 * Declares the single SOAP call: every operation posts its envelope to ws/service.asmx, and the
 * envelope's body element selects the operation.
 */
package net.midemex.network;

import net.midemex.request.generic.RequestGenericEnvelope;
import net.midemex.response.generic.GenericResponseEnvelope;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface BaseInterfaceApi {
    @Headers("Content-Type: text/xml; charset=utf-8")
    @POST("ws/service.asmx")
    Call<GenericResponseEnvelope> requestWS(@Body RequestGenericEnvelope envelope);
}
