package com.ebay.app.common.adDetails.views.presenters;

import com.ebay.app.common.models.ad.Ad;

/** Decides for an ad whether the details page's bottom button shows and what it does. */
public abstract class BottomButtonPresenter {
    public abstract void presentAd(Ad ad);
}
