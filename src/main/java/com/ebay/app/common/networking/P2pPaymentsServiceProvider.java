package com.ebay.app.common.networking;

import com.ebay.app.userAccount.UserAccountManager;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the P2P payments service (JSON) against the API's base URL; each request carries the site's
 * API headers and names the signed-in user it is made for.
 */
public class P2pPaymentsServiceProvider {
    public P2pPaymentsService getService() {
        return create(P2pPaymentsService.class);
    }

    /** A service of the P2P payments API. */
    public <T> T create(Class<T> service) {
        return new Retrofit.Builder()
                .baseUrl(new ApiUrlProvider().getBaseUrl())
                .client(CapiServiceProvider.CLIENT.newBuilder().addInterceptor(chain -> {
                    String userId = UserAccountManager.getInstance().getLoggedInUserId();
                    return chain.proceed(userId == null ? chain.request()
                            : chain.request().newBuilder().header("X-ECG-Authorization-User", userId).build());
                }).build())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(service);
    }
}
