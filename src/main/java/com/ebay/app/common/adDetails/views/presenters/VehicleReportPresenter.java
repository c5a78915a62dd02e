package com.ebay.app.common.adDetails.views.presenters;

import com.ebay.app.common.models.ad.Ad;

/** Decides whether an ad's vehicle report is offered, and where it is. */
public interface VehicleReportPresenter {
    void setAd(Ad ad);
}
