/*
 * Holds one static SOAP client, built by init, and builds a new REST client on every
 * getWsAppPassageiroInterfaceApi call. init must run first because it stores the executor both
 * clients need, and until then getBaseInterfaceApi returns null. XML goes through Simple XML with
 * annotation converters and a UUID transform; JSON goes through Gson.
 */
package net.midemex.network;

import android.content.Context;

import androidx.core.content.ContextCompat;

import net.midemex.R;
import net.midemex.service.ConfigService;

import org.simpleframework.xml.convert.AnnotationStrategy;
import org.simpleframework.xml.core.Persister;
import org.simpleframework.xml.transform.RegistryMatcher;
import org.simpleframework.xml.transform.Transform;

import java.util.UUID;
import java.util.concurrent.Executor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.simplexml.SimpleXmlConverterFactory;

/**
 * Builds the clients of the two web services; their callbacks run on the main thread.
 */
public class RetrofitGenerator {
    public static BaseInterfaceApi baseInterfaceApi;
    private static Executor mainExecutor;

    /**
     * The SOAP address is the ws_url string resource.
     */
    public static void init(Context context) {
        mainExecutor = ContextCompat.getMainExecutor(context);
        RegistryMatcher matcher = new RegistryMatcher();
        // Lets UUID fields such as LoginModel.uuid be read from and written as their text form;
        // malformed text makes UUID.fromString throw.
        matcher.bind(UUID.class, new Transform<UUID>() {
            @Override
            public UUID read(String value) {
                return UUID.fromString(value);
            }

            @Override
            public String write(UUID value) {
                return value.toString();
            }
        });
        baseInterfaceApi = new Retrofit.Builder()
                .baseUrl(context.getString(R.string.ws_url))
                .callbackExecutor(mainExecutor)
                .addConverterFactory(SimpleXmlConverterFactory.createNonStrict(
                        new Persister(new AnnotationStrategy(), matcher)))
                .build()
                .create(BaseInterfaceApi.class);
    }

    public static BaseInterfaceApi getBaseInterfaceApi() {
        return baseInterfaceApi;
    }

    /**
     * The REST address is the "url_ws_app_passageiro" entry of the configuration list.
     */
    public static WsAppPassageiroInterfaceApi getWsAppPassageiroInterfaceApi(ConfigService configService) {
        // Not cached, so each call builds a new client. The configured URL must be a valid base
        // URL ending in "/", or building throws.
        return new Retrofit.Builder()
                .baseUrl(configService.getConfigWithName("url_ws_app_passageiro"))
                .callbackExecutor(mainExecutor)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(WsAppPassageiroInterfaceApi.class);
    }
}
