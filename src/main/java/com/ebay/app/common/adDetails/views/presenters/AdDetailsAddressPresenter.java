package com.ebay.app.common.adDetails.views.presenters;

import android.text.TextUtils;

import com.ebay.app.R;
import com.ebay.app.common.models.ad.Ad;

/**
 * The ad's address box: shown with the ad's address when it has one, else hidden. A tap opens the
 * in-app map on the ad's coordinates, or a map app searching the address when it has none; an ad
 * not to be shown on a map takes no taps.
 */
public class AdDetailsAddressPresenter {
    public interface AddressView {
        void setVisibility(int visibility);

        void setAddressText(String address);

        void setIconAndTextColor(int colorRes);

        void onPresenterReady();

        void bindMapClick(Ad ad);

        void bindRestrictedMapClick(Ad ad);

        void disableClicks();

        void trackMapClick(Ad ad);
    }

    private final AddressView view;
    private Ad ad;

    public AdDetailsAddressPresenter(AddressView view) {
        this.view = view;
    }

    public void onAdLoaded(Ad ad) {
        this.ad = ad;
        view.onPresenterReady();
    }

    public void start() {
        if (ad == null || TextUtils.isEmpty(ad.getAddressString())) {
            view.setVisibility(android.view.View.GONE);
            return;
        }
        view.setAddressText(ad.getAddressString());
        view.setVisibility(android.view.View.VISIBLE);
        if ("false".equalsIgnoreCase(ad.getVisibleOnMap())) {
            view.setIconAndTextColor(R.color.textSecondaryLightBackground);
            view.disableClicks();
        } else {
            view.setIconAndTextColor(R.color.accentPrimary);
            if (!TextUtils.isEmpty(ad.getAddressLatitude()) && !TextUtils.isEmpty(ad.getAddressLongitude())) {
                view.bindRestrictedMapClick(ad);
            } else {
                view.bindMapClick(ad);
            }
        }
    }

    public void onAddressClicked() {
        if (ad != null) {
            view.trackMapClick(ad);
        }
    }
}
