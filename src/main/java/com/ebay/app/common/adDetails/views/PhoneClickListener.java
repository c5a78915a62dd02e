package com.ebay.app.common.adDetails.views;

import android.view.View;

import com.ebay.app.common.events.ContactClickEvent;
import com.ebay.app.common.models.ad.Ad;

import org.greenrobot.eventbus.EventBus;

/** The contact bar's Phone button: the screen hears of the tap and contacts the poster. */
class PhoneClickListener implements View.OnClickListener {
    private final AdDetailsContactButtonBar bar;

    PhoneClickListener(AdDetailsContactButtonBar bar) {
        this.bar = bar;
    }

    @Override
    public void onClick(View v) {
        EventBus.getDefault().post(new ContactClickEvent(Ad.ContactMethod.PHONE, bar.phoneButton));
    }
}
