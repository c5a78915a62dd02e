/*
 * Sends one count of an ad event to the server, named by the counter type's enum constant;
 * trackCount just delegates to sendCount.
 */
package com.ebay.app.common.adDetails;

import com.ebay.app.common.data.ApiProxy;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.models.ad.raw.AdCounterType;
import com.ebay.app.common.networking.api.ApiCallback;
import com.ebay.app.common.networking.api.apiModels.ApiError;

/** Counts what users do with an ad (map opened, phone shown, click-outs) on the server. */
public class AdCounter {
    public void trackCount(AdCounterType type, Ad ad) {
        sendCount(type, ad);
    }

    public void sendCount(AdCounterType type, Ad ad) {
        // Nothing is sent for a missing ad or an ad without an id.
        if (ad == null || ad.getId() == null) {
            return;
        }
        // The call is queued asynchronously and both callbacks are empty, so results and failures
        // are ignored.
        new ApiProxy().incrementCounter2(ad.getId(), type.name()).enqueue(new ApiCallback<Void>() {
            @Override
            protected void onSuccess(Void result) {
            }

            @Override
            protected void onFail(ApiError error) {
            }
        });
    }
}
