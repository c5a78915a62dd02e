package com.ebay.app.cas.views;

import android.view.View;

import com.ebay.app.common.adDetails.events.ExternalWebsiteClickedEvent;

import org.greenrobot.eventbus.EventBus;

/** The CAS website button: the dealer's website, which the details screen opens in the browser. */
class WebsiteClickListener implements View.OnClickListener {
    private final AdDetailsCasLayout mLayout;

    WebsiteClickListener(AdDetailsCasLayout layout) {
        mLayout = layout;
    }

    @Override
    public void onClick(View v) {
        EventBus.getDefault().post(new ExternalWebsiteClickedEvent(mLayout.getMerchantWebsite(mLayout.ad)));
    }
}
