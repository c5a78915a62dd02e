package com.ebay.app.common.models.raw;

import com.ebay.app.common.config.AppConfig;
import com.ebay.app.common.models.ad.raw.AdCounterType;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Represents the Papi Ad Count Increment API Request Body Object
 */
public class RawPapiAdCountIncrementRequest {
    /**
     * Left null when the counter is invalid, so a rejected request carries neither a user nor a
     * counter.
     */
    @SerializedName("userId")
    @Expose
    private String mUserId;
    @SerializedName("counters")
    @Expose
    private List<RawPapiAdCounter> mAdCounters = new ArrayList<>();

    /**
     * Private so that instances come only from getInstance, which keeps the counter-and-user rule
     * below.
     */
    private RawPapiAdCountIncrementRequest(){};

    public static RawPapiAdCountIncrementRequest getInstance(String userId, AdCounterType type, AppConfig appConfig) {
        RawPapiAdCountIncrementRequest incrementRequest = new RawPapiAdCountIncrementRequest();
        RawPapiAdCounter adCounter = RawPapiAdCounter.getAdCounter(appConfig, type);

        if (adCounter.isValid()) {
            incrementRequest.mAdCounters.add(adCounter);
            incrementRequest.mUserId = userId;
        }
        // Always returns an instance, possibly empty; callers must check isValid() before sending
        // it.
        return incrementRequest;
    }

    /**
     * A request is valid if it holds at least one counter. Counters are only added when RawPapiAdCounter.isValid() is true.
     *
     * @return true, if at least one counter was added, otherwise false
     */
    public boolean isValid() {
        return (mAdCounters != null && mAdCounters.size() > 0);
    }
}
