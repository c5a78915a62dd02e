package com.ebay.app.contactPoster.repositories;

import com.ebay.app.common.models.raw.RawRevealPhoneNumber;
import com.ebay.app.shared.network.ClassifiedsApi;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

/** The poster's contact details the server gives on demand. */
public class ContactPosterRepository {
    private static ContactPosterRepository instance;

    public static synchronized ContactPosterRepository getInstance() {
        if (instance == null) {
            instance = new ContactPosterRepository();
        }
        return instance;
    }

    /** The ad's (tracking) phone number, asked for on a worker thread. */
    public Single<RawRevealPhoneNumber> revealPhoneNumber(String adId) {
        return ClassifiedsApi.getService().getRevealPhoneNumber(adId).subscribeOn(Schedulers.io());
    }
}
