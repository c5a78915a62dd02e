/*
 * Models a Treebay ad on top of the common Ad type, adding city and region to the base fields. It
 * reports itself as both a Treebay ad and an eBay ad, has empty lifecycle hooks, and returns the
 * fixed id "0" for category and location. Its fields go into a Parcel after the base class state
 * and are read back in the same order. Its map intent searches by address text rather than by
 * coordinates.
 */
package com.ebay.app.externalPartner.models;

import android.content.Intent;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.ebay.app.common.models.AdInterface;
import com.ebay.app.common.models.ad.Ad;

public class TreebayAd extends Ad {
    private String city;
    private String region;

    public void setCity(String city) {
        this.city = city;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    @Override
    public AdInterface.AdProvider getAdProvider() {
        return AdInterface.AdProvider.TREEBAY_AD;
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void destroy() {
    }

    public String getCity() {
        return city;
    }

    public String getRegion() {
        return region;
    }

    @Override
    public String getAddressString() {
        return getLocationName();
    }

    /* Returns true if this contains an ExternalPartner Ad */
    @Override
    public boolean isTreebayAd() {
        return true;
    }

    /* ExternalPartner ads are handled like eBay ads. */
    @Override
    public boolean isEbayAd() {
        return true;
    }

    @Override
    public String getCategoryId() {
        // Every instance returns the fixed value "0" here, and getLocationId does the same.
        return "0";
    }

    @Override
    public String getLocationId() {
        return "0";
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Base fields are written first and these seven strings after them, so the Parcel
        // constructor must read the same count in exactly this order or every later field shifts.
        super.writeToParcel(dest, flags);
        dest.writeString(getTitle());
        dest.writeString(getId());
        dest.writeString(getDescription());
        dest.writeString(getLocationName());
        dest.writeString(getPriceValue());
        dest.writeString(getRegion());
        dest.writeString(getCity());
    }

    public TreebayAd() {
        super();
    }

    protected TreebayAd(Parcel in) {
        super(in);
        setTitle(in.readString());
        setId(in.readString());
        setDescription(in.readString());
        setLocationName(in.readString());
        setPriceValue(in.readString());
        setRegion(in.readString());
        setCity(in.readString());
    }

    public static final Parcelable.Creator<TreebayAd> CREATOR = new Parcelable.Creator<TreebayAd>() {
        @Override
        public TreebayAd createFromParcel(Parcel source) {
            return new TreebayAd(source);
        }

        @Override
        public TreebayAd[] newArray(int size) {
            return new TreebayAd[size];
        }
    };

    @Override
    public Intent getMapIntent() {
        // For example, location "Centre", region "East" and city "Town" give the encoded text
        // "Centre, East, Town". String.format writes a null part as "null".
        String queryLocationName = Uri.encode(String.format("%s, %s, %s", getLocationName(), getRegion(), getCity()));
        // The geo:0,0 URI with a q parameter asks a map app to search for the text instead of
        // using the zero coordinates.
        return new Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0" + "?q=" + queryLocationName));
    }

}
