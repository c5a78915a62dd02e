package com.ebay.app.p2p.events;

import com.ebay.app.p2pPayments.models.P2pFundingOption;

/** The funding option the payment is to come from (posted sticky). */
public class FundingSourceEvent {
    private final P2pFundingOption fundingOption;

    public FundingSourceEvent(P2pFundingOption fundingOption) {
        this.fundingOption = fundingOption;
    }

    public P2pFundingOption getFundingOption() {
        return fundingOption;
    }
}
