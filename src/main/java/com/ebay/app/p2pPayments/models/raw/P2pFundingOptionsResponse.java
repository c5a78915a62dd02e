package com.ebay.app.p2pPayments.models.raw;

import java.util.List;

/**
 * The ways PayPal offers to pay a payment request (JSON): each option is one or more funding sources
 * used together; a step-up (PayPal's extra authentication) may be required first.
 */
public class P2pFundingOptionsResponse {
    public List<Option> fundingOptions;
    public boolean stepUpRequired;
    public String stepUpUrl;

    public static class Option {
        public List<RawFundingSource> fundingSources;
    }
}
