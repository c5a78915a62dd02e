package com.ebay.app.common.analytics.adjust;

/** Whether an install's referrer goes to Adjust's referrer receiver: Adjust's attribution is on for the site. */
public class AdjustReferrerGate {
    public boolean isEnabled() {
        return true;
    }
}
