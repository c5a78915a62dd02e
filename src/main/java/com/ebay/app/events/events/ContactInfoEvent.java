package com.ebay.app.events.events;

import com.ebay.app.common.models.ad.Ad;

import java.util.Map;

/** The contact methods the ad's poster offers, learnt after the ad was shown. */
public class ContactInfoEvent {
    private final Map<Ad.ContactMethod, Boolean> contactInfo;

    public ContactInfoEvent(Map<Ad.ContactMethod, Boolean> contactInfo) {
        this.contactInfo = contactInfo;
    }

    public Map<Ad.ContactMethod, Boolean> getContactInfo() {
        return contactInfo;
    }
}
