package com.ebay.app.abTesting;

import com.ebay.app.sponsoredAd.models.DfpParamData;

/** An A/B test whose group goes with the ad requests (DFP) as their ptg value, where it says so. */
public interface DfpTrackingAbTest {
    boolean usePtgValue(DfpParamData dfpParamData);
}
