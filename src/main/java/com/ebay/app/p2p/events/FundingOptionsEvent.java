/*
 * Carries the funding options that PaymentRequestPresenter posts after a successful load; the list
 * is stored as given, not copied.
 */
package com.ebay.app.p2p.events;

import com.ebay.app.p2pPayments.models.P2pFundingOption;

import java.util.List;

/** The funding options PayPal offers for a payment. */
public class FundingOptionsEvent {
    private final List<P2pFundingOption> fundingOptions;

    public FundingOptionsEvent(List<P2pFundingOption> fundingOptions) {
        this.fundingOptions = fundingOptions;
    }

    public List<P2pFundingOption> getFundingOptions() {
        return fundingOptions;
    }
}
