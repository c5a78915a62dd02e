/*
 * The URL found by the last handleAdLoadedEvent is kept for handleClick, which sends the click
 * event and opens the browser only when that URL is non-empty.
 */
package com.ebay.app.common.adDetails.views.presenters;

import android.text.TextUtils;
import android.view.View;

import com.ebay.app.common.models.ad.Ad;

/** The link to the poster's store locations: shown for an ad that has their page; a tap opens it. */
public class AdDetailsStoreLocatorLinkPresenter {
    public interface ViewInterface {
        void sendClickEvent(String label, String action);

        void launchWebBrowser(String url);

        void setVisibility(int visibility);
    }

    private final ViewInterface view;
    private String url;

    public AdDetailsStoreLocatorLinkPresenter(ViewInterface view) {
        this.view = view;
    }

    public void handleAdLoadedEvent(Ad ad) {
        // A null ad also clears the URL, so the link hides and a later tap does nothing.
        url = ad != null ? ad.getStoreMultiLocationUrl() : null;
        view.setVisibility(TextUtils.isEmpty(url) ? View.GONE : View.VISIBLE);
    }

    public void handleClick() {
        if (!TextUtils.isEmpty(url)) {
            view.sendClickEvent("StoreLocator", "VIPStoreLocatorClick");
            view.launchWebBrowser(url);
        }
    }
}
