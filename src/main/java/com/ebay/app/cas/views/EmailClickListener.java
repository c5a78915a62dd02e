package com.ebay.app.cas.views;

import android.view.View;

import com.ebay.app.common.events.ContactClickEvent;
import com.ebay.app.common.models.ad.Ad;

import org.greenrobot.eventbus.EventBus;

/** The CAS email button: the details screen's email contact (its reply form). */
class EmailClickListener implements View.OnClickListener {
    EmailClickListener(AdDetailsCasLayout layout) {
    }

    @Override
    public void onClick(View v) {
        EventBus.getDefault().post(new ContactClickEvent(Ad.ContactMethod.EMAIL));
    }
}
