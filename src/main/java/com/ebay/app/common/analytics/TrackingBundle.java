/*
 * Carries tracking values (ad id, category id, GA label, location id) as strings in one Bundle and
 * makes them Parcelable. Each setter writes a fixed key that its getter reads back; parceling
 * writes the whole Bundle and the Parcel constructor reads it back. Any value never set comes back
 * as null.
 */
package com.ebay.app.common.analytics;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public class TrackingBundle
        implements Parcelable
{
    /**
     * Android looks up this static field by name to rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator<TrackingBundle> CREATOR = new TrackingBundleCreator();
    private Bundle bundle = new Bundle();

    public TrackingBundle()
    {
    }

    @Override
    public int describeContents()
    {
        // Zero declares no file descriptors inside the parceled Bundle.
        return 0;
    }

    public String getAdId()
    {
        // The key includes a trailing "=", and setAdId uses the same string, so the two must
        // change together.
        return this.bundle.getString("adId=");
    }

    public String getCategoryId()
    {
        return this.bundle.getString("categoryId");
    }

    public String getGaLabel()
    {
        return this.bundle.getString("GaLabel");
    }

    public String getLocationId()
    {
        return this.bundle.getString("locationId");
    }

    protected TrackingBundle(Parcel parcel)
    {
        // Replaces the empty Bundle built by the field initializer with the one read from the
        // parcel, so reads come out in the same order writeToParcel used.
        this.bundle = parcel.readBundle();
    }

    public void setAdId(String adId)
    {
        this.bundle.putString("adId=", adId);
    }

    public void setCategoryId(String categoryId)
    {
        this.bundle.putString("categoryId", categoryId);
    }

    public void setGaLabel(String gaLabel)
    {
        this.bundle.putString("GaLabel", gaLabel);
    }

    public void setLocationId(String locationId)
    {
        this.bundle.putString("locationId", locationId);
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags)
    {
        parcel.writeBundle(this.bundle);
    }
}
