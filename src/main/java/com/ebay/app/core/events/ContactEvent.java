package com.ebay.app.core.events;

/** The answer to a contact of a poster, with the coupon code the poster's answer carries, if any. */
public class ContactEvent {
    private final String result;
    private final String couponCode;

    public ContactEvent(String result, String couponCode) {
        this.result = result;
        this.couponCode = couponCode;
    }

    public String getResult() {
        return result;
    }

    public String getCouponCode() {
        return couponCode;
    }
}
