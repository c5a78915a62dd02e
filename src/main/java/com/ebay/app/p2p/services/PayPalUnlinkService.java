package com.ebay.app.p2p.services;

import com.ebay.app.common.networking.P2pPaymentsServiceProvider;

import io.reactivex.Completable;
import retrofit2.http.POST;

/** Unlinks the signed-in user's PayPal account on the P2P payments API. */
public class PayPalUnlinkService {
    interface Api {
        @POST("p2pPay/paypal/unlink")
        Completable unlink();
    }

    public Completable unlink() {
        return new P2pPaymentsServiceProvider().create(Api.class).unlink();
    }
}
