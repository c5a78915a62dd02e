package com.ebay.app.core.events;

/** The answer to a reply to a poster, with the coupon code the poster's answer carries, if any. */
public class ContactReplyEvent {
    private final String result;
    private final String couponCode;

    public ContactReplyEvent(String result, String couponCode) {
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
