package com.ebay.app.common.models.ad.raw;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A contact method of a PAPI ad and whether the poster allows it.
 */
public class RawPapiContactMethod {
    @Expose
    @SerializedName("name")
    public String mName;

    @Expose
    @SerializedName("enabled")
    public Boolean mEnabled;
}
