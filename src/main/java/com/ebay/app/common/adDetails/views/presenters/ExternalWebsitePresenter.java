package com.ebay.app.common.adDetails.views.presenters;

import android.net.Uri;

import com.ebay.app.common.models.ad.Ad;

/** The link to the ad's external website: shown for an ad that has one; a tap opens it. */
public class ExternalWebsitePresenter {
    public interface ExternalWebsiteView {
        void showWebsite();

        void bindClickListener();

        void onUriClicked(Uri uri, String url);
    }

    private final ExternalWebsiteView mView;
    private Uri mUri;

    public ExternalWebsitePresenter(ExternalWebsiteView view) {
        mView = view;
    }

    public void bindAd(Ad ad) {
        mUri = ad != null ? ad.getComfreeExternalWebsiteUri() : null;
        if (mUri != null) {
            mView.showWebsite();
            mView.bindClickListener();
        }
    }

    public void onWebsiteClicked() {
        mView.onUriClicked(mUri, mUri != null ? mUri.toString() : null);
    }
}
