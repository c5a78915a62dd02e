package com.ebay.app.search.map.activities;

import com.ebay.app.search.map.models.MapSelectedAdContext;

/** Shows again, once the map is back, the ad that was selected before the list was opened. */
class ShowSelectedAdRunnable implements Runnable {
    private final MapSearchActivity mActivity;
    private final MapSelectedAdContext mContext;

    ShowSelectedAdRunnable(MapSearchActivity activity, MapSelectedAdContext context) {
        mActivity = activity;
        mContext = context;
    }

    @Override
    public void run() {
        if (!mActivity.isFinishing() && mContext.getAdId() != null) {
            mActivity.loadAdDetails(mContext.getAdId());
        }
    }
}
