package com.ebay.app.common.adDetails.views.presenters;

import com.ebay.app.common.adDetails.views.VehicleReportView;
import com.ebay.app.common.models.ad.Ad;

/** The vehicle report of an ad is the page its "vehicle-report" link names; an ad without one shows none. */
public class VehicleReportPresenterImpl implements VehicleReportPresenter {
    private final VehicleReportView mView;

    public VehicleReportPresenterImpl(VehicleReportView view) {
        mView = view;
    }

    @Override
    public void setAd(Ad ad) {
        String url = ad != null ? ad.getLinks().get("vehicle-report") : null;
        if (url != null && !url.isEmpty()) {
            mView.showReport(url);
        } else {
            mView.hideReport();
        }
    }
}
