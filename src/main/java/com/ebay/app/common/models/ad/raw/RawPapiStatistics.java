/*
 * Holds counters that Gson reads from the statistics JSON. They are boxed Integers, so a missing
 * count is null rather than zero.
 */
package com.ebay.app.common.models.ad.raw;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The counters of a PAPI ad.
 */
public class RawPapiStatistics {
    @Expose
    @SerializedName("viewCount")
    public Integer mViewCount;

    @Expose
    @SerializedName("mapViewCount")
    public Integer mMapViewCount;

    @Expose
    @SerializedName("phoneClickCount")
    public Integer mPhoneClickCount;
}
