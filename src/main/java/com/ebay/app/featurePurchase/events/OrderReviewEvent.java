package com.ebay.app.featurePurchase.events;

import com.ebay.app.featurePurchase.models.raw.RawFeatureOrderReviewResponse;

/** The API priced an order under review (taxes and total). */
public class OrderReviewEvent {
    private final RawFeatureOrderReviewResponse response;

    public OrderReviewEvent(RawFeatureOrderReviewResponse response) {
        this.response = response;
    }

    public RawFeatureOrderReviewResponse getResponse() {
        return response;
    }
}
