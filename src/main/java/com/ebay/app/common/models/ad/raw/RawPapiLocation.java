/*
 * Holds a location as Gson reads it from JSON, with each SerializedName giving the JSON key. The
 * coordinates are boxed Doubles and mVisibleOnMap is a Boolean, so any of them is null when its
 * key is missing. Expose matters only when Gson is set to require it.
 */
package com.ebay.app.common.models.ad.raw;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The location of a PAPI ad: the location id and name, the coordinates and the address.
 */
public class RawPapiLocation {
    @Expose
    @SerializedName("id")
    public String mId;

    @Expose
    @SerializedName("name")
    public String mName;

    @Expose
    @SerializedName("latitude")
    public Double mLatitude;

    @Expose
    @SerializedName("longitude")
    public Double mLongitude;

    @Expose
    @SerializedName("street")
    public String mStreet;

    @Expose
    @SerializedName("city")
    public String mCity;

    @Expose
    @SerializedName("state")
    public String mState;

    @Expose
    @SerializedName("zipCode")
    public String mZipCode;

    @Expose
    @SerializedName("visibleOnMap")
    public Boolean mVisibleOnMap;
}
