package com.ebay.app.common.networking;

import com.ebay.app.common.utils.AppContextHolder;
import com.ebay.elnelix.ca.R;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the partner feed's service against its base URL: the app's setting, or the system property
 * "treebay.baseUrl" where it is set.
 */
public class ApiServiceProvider {
    private static final OkHttpClient CLIENT = new OkHttpClient();

    public TreebayService getService() {
        String baseUrl = System.getProperty("treebay.baseUrl", AppContextHolder.getContext().getString(R.string.treebay_base_url));
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(CLIENT)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(TreebayService.class);
    }
}
