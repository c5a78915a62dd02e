package com.belrevex.commercialsdk.ads_configuration.fetch;

import android.content.Context;
import android.content.SharedPreferences;

import com.belrevex.commercialsdk.Liberty;
import com.belrevex.commercialsdk.network.core.APICommands;
import com.google.gson.JsonObject;

import java.util.UUID;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Asks the Liberty settings server for this device's ad configuration. The server is the one of the
 * configured platform; the system property "liberty.baseUrl" points it elsewhere.
 */
public class ConfigFetcher {
    private static final String PREFS = "liberty_sdk";
    private final Context context;

    public ConfigFetcher(Context context) {
        this.context = context.getApplicationContext();
    }

    public JsonObject fetch(Integer timeoutMillis) {
        OkHttpClient.Builder client = new OkHttpClient.Builder();
        if (timeoutMillis != null) {
            client.callTimeout(timeoutMillis, TimeUnit.MILLISECONDS);
        }
        APICommands api = new Retrofit.Builder()
                .baseUrl(System.getProperty("liberty.baseUrl", Liberty.getConfig().getBaseUrl()))
                .client(client.build())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(APICommands.class);
        return api.getAdConfigurationForUUID(getUuid()).blockingFirst();
    }

    /** One id a device, kept over restarts: the server keeps a device in the same group. */
    private String getUuid() {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String uuid = prefs.getString("uuid", null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            prefs.edit().putString("uuid", uuid).apply();
        }
        return uuid;
    }
}
