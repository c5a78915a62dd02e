package com.ebay.app.contactPoster.actions;

import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.contactPoster.models.raw.EchelonResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The server's rate limit answer for a contact: kept for the ad, then the contact goes on with it
 * (the number it gives, or the failure it was refused with). No answer is a failure.
 */
class EchelonCallback implements Callback<EchelonResponse> {
    private final ContactAction contactAction;
    private final Ad ad;
    private final ContactAction.ContactListener listener;
    private final ContactAction.ContactActionType type;

    EchelonCallback(ContactAction contactAction, Ad ad, ContactAction.ContactListener listener, ContactAction.ContactActionType type) {
        this.contactAction = contactAction;
        this.ad = ad;
        this.listener = listener;
        this.type = type;
    }

    @Override
    public void onResponse(Call<EchelonResponse> call, Response<EchelonResponse> response) {
        if (response.isSuccessful() && response.body() != null) {
            contactAction.echelonResponses.put(ad.getId(), response.body());
            contactAction.startContact(ad, false, null, type, listener);
        } else {
            listener.onFailure();
        }
    }

    @Override
    public void onFailure(Call<EchelonResponse> call, Throwable t) {
        listener.onFailure();
    }
}
