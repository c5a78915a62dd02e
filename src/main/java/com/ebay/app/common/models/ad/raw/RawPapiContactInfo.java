package com.ebay.app.common.models.ad.raw;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * How to reach the poster of a PAPI ad.
 */
public class RawPapiContactInfo {
    @Expose
    @SerializedName("name")
    public String mName;

    @Expose
    @SerializedName("email")
    public String mEmail;

    @Expose
    @SerializedName("phone")
    public String mPhone;
}
