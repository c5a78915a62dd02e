package com.ebay.app.postAd.events;

/** The posting ad's price changed; null when the field holds no number. */
public class PriceChangedEvent {
    private final Double mPrice;

    public PriceChangedEvent(Double price) {
        mPrice = price;
    }

    public Double getPrice() {
        return mPrice;
    }
}
