package com.ebay.app.contactPoster.actions;

import android.content.Context;

import com.ebay.app.common.activities.BaseActivity;
import com.ebay.app.common.events.ContactClickEvent;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.widgets.ContactButton;

/** A chat screen's call and SMS to the ad's poster, as the ad's contact bar does them. */
public class ContactActions {
    private final Context mContext;

    public ContactActions(Context context) {
        mContext = context;
    }

    public void contact(Ad ad, Ad.ContactMethod method, ContactButton button) {
        if (ad != null && mContext instanceof BaseActivity) {
            new ContactClickHandler((BaseActivity) mContext, ad, new ContactClickEvent(method, button)).handle();
        }
    }

    public void release() {
        ContactAction.getInstance().dispose();
    }
}
