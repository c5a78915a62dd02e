package com.ebay.app.common.models.ad.raw;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A link of a PAPI ad: relation and target.
 */
public class RawPapiLink {
    @Expose
    @SerializedName("rel")
    public String mRel;

    @Expose
    @SerializedName("href")
    public String mHref;
}
