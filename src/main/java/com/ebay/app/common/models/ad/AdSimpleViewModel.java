/*
 * Builds a small parcelable snapshot of an ad, either from a full Ad or back from a Parcel. The Ad
 * constructor takes the list-size URL of the first picture and builds a price from the ad's value,
 * currency and frequency. writeToParcel and the Parcel constructor must keep the same field order,
 * because CREATOR relies on that order to rebuild the object when it is unparcelled.
 */
package com.ebay.app.common.models.ad;

import android.os.Parcel;
import android.os.Parcelable;

import com.ebay.app.common.models.AdPicture;
import com.ebay.app.common.models.AdPrice;
import com.ebay.app.common.models.SupportedCurrency;

/**
 * The few fields of an ad that a small ad view and a payment need: id, title, first picture,
 * price, currency and location. Parcelable, so it travels in intents.
 */
public class AdSimpleViewModel implements Parcelable {
    private final String adId;
    private final String adTitle;
    private final String adImageUrl;
    private final AdPrice adPrice;
    private final String currencyCode;
    private final String locationId;

    public AdSimpleViewModel(Ad ad) {
        adId = ad.getId();
        adTitle = ad.getTitle();
        // A null or empty picture list gives no picture, so adImageUrl stays null instead of
        // get(0) failing.
        AdPicture picture = ad.getPictures() == null || ad.getPictures().isEmpty() ? null : ad.getPictures().get(0);
        adImageUrl = picture == null ? null : picture.getAdListUrl();
        currencyCode = ad.getCurrencyCode();
        // The currency symbol is derived from currencyCode, which must therefore be assigned
        // first, and a missing frequency becomes an empty string rather than null.
        adPrice = new AdPrice.Builder().price(ad.getPriceValue())
                .currencySymbol(SupportedCurrency.convertCurrencyCodeToSymbol(currencyCode))
                .symbolOnLeft(true)
                .priceFrequency(ad.getPriceFrequency() == null ? "" : ad.getPriceFrequency())
                .build();
        locationId = ad.getLocationId();
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them: id, title, image URL,
     * price, currency, location. Reordering either side would put the strings into the wrong
     * fields.
     */
    protected AdSimpleViewModel(Parcel in) {
        adId = in.readString();
        adTitle = in.readString();
        adImageUrl = in.readString();
        adPrice = in.readParcelable(AdPrice.class.getClassLoader());
        currencyCode = in.readString();
        locationId = in.readString();
    }

    public String getAdId() { return adId; }
    public String getAdTitle() { return adTitle; }
    public String getAdImageUrl() { return adImageUrl; }
    public AdPrice getAdPrice() { return adPrice; }
    public String getCurrencyCode() { return currencyCode; }
    public String getLocationId() { return locationId; }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(adId);
        dest.writeString(adTitle);
        dest.writeString(adImageUrl);
        dest.writeParcelable(adPrice, flags);
        dest.writeString(currencyCode);
        dest.writeString(locationId);
    }

    public static final Creator<AdSimpleViewModel> CREATOR = new Creator<AdSimpleViewModel>() {
        @Override
        public AdSimpleViewModel createFromParcel(Parcel in) {
            return new AdSimpleViewModel(in);
        }

        @Override
        public AdSimpleViewModel[] newArray(int size) {
            return new AdSimpleViewModel[size];
        }
    };
}
