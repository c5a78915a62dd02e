package com.ebay.app.common.adDetails.views;

import com.ebay.app.common.adDetails.events.AdLoadedEvent;

/** Sets the tabs up for the loaded ad (posted, after the current event dispatch). */
class TabAdLoadedRunnable implements Runnable {
    private final AdDetailsDescriptionAndAttributesTabView view;
    private final AdLoadedEvent event;

    TabAdLoadedRunnable(AdDetailsDescriptionAndAttributesTabView view, AdLoadedEvent event) {
        this.view = view;
        this.event = event;
    }

    @Override
    public void run() {
        if (event.getAd() != null) {
            view.presenter.onAdLoaded(event.getAd());
        }
    }
}
