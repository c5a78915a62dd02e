package com.ebay.app.common.events;

import com.ebay.app.common.models.ad.Ad;

import java.util.Map;

/** The contact methods the ad's poster allows, learnt after the ad loaded. */
public class ContactOptionsEvent {
    private final Map<Ad.ContactMethod, Boolean> options;

    public ContactOptionsEvent(Map<Ad.ContactMethod, Boolean> options) {
        this.options = options;
    }

    public Map<Ad.ContactMethod, Boolean> getOptions() {
        return options;
    }
}
