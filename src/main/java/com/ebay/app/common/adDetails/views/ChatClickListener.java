package com.ebay.app.common.adDetails.views;

import android.view.View;

import com.ebay.app.common.events.ContactClickEvent;
import com.ebay.app.common.models.ad.Ad;

import org.greenrobot.eventbus.EventBus;

/** The contact bar's Chat button: the screen hears of the tap and contacts the poster. */
class ChatClickListener implements View.OnClickListener {
    private final AdDetailsContactButtonBar bar;

    ChatClickListener(AdDetailsContactButtonBar bar) {
        this.bar = bar;
    }

    @Override
    public void onClick(View v) {
        EventBus.getDefault().post(new ContactClickEvent(Ad.ContactMethod.CHAT));
    }
}
