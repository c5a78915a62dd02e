package com.ebay.app.common.adDetails.views;

import com.ebay.app.common.adDetails.activities.ExtendedInfoActivity;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.models.ad.extendedInfo.ExtendedInfo;

/** Opens the extended info chosen in the ad's section on its own screen. */
public class ExtendedInfoCallback {
    private final AdDetailsExtendedInfo mView;
    private final Ad mAd;

    public ExtendedInfoCallback(AdDetailsExtendedInfo view, Ad ad) {
        mView = view;
        mAd = ad;
    }

    public void onExtendedInfoSelected(ExtendedInfo extendedInfo) {
        mView.getContext().startActivity(ExtendedInfoActivity.createIntent(extendedInfo, mAd));
    }
}
