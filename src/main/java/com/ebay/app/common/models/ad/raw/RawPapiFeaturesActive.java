package com.ebay.app.common.models.ad.raw;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A feature bought for a PAPI ad; display false means it is not shown.
 */
public class RawPapiFeaturesActive {
    @Expose
    @SerializedName("name")
    public String mName;

    @Expose
    @SerializedName("display")
    public Boolean mDisplay;
}
