package com.ebay.app.common.events;

import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.widgets.ProgressView;

/** A tap on one of the ad details' contact buttons: how to contact the poster, and the button that shows the wait. */
public class ContactClickEvent {
    private final Ad.ContactMethod contactMethod;
    private final ProgressView button;

    public ContactClickEvent(Ad.ContactMethod contactMethod) {
        this(contactMethod, null);
    }

    public ContactClickEvent(Ad.ContactMethod contactMethod, ProgressView button) {
        this.contactMethod = contactMethod;
        this.button = button;
    }

    public Ad.ContactMethod getContactMethod() {
        return contactMethod;
    }

    public ProgressView getButton() {
        return button;
    }
}
