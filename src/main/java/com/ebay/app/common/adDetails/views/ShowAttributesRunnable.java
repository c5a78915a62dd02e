package com.ebay.app.common.adDetails.views;

import com.ebay.app.common.adDetails.events.AdLoadedEvent;

/** Lists the loaded ad's attributes (posted, so the list is built after the current layout). */
class ShowAttributesRunnable implements Runnable {
    private final AdDetailsAttributes view;
    private final AdLoadedEvent event;

    ShowAttributesRunnable(AdDetailsAttributes view, AdLoadedEvent event) {
        this.view = view;
        this.event = event;
    }

    @Override
    public void run() {
        view.presenter.showAttributes(event.getAd());
    }
}
