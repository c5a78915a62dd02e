package com.ebay.app.featurePurchase.events;

import com.ebay.app.featurePurchase.models.raw.RawFeatureOrderReviewResponse;

public class OrderReviewEvent {
    private final RawFeatureOrderReviewResponse response;

    public OrderReviewEvent(RawFeatureOrderReviewResponse response) {
        this.response = response;
    }

    public RawFeatureOrderReviewResponse getResponse() {
        return response;
    }
}
