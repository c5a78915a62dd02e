package com.ebay.app.postAd.events;

import com.ebay.app.postAd.views.PostAdCarProofView.CarProofOption;

/** The vehicle report option a car ad goes out with. */
public class CarProofSelectionEvent {
    private final CarProofOption option;

    public CarProofSelectionEvent(CarProofOption option) {
        this.option = option;
    }

    public CarProofOption getOption() {
        return option;
    }
}
