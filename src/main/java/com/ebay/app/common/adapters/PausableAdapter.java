package com.ebay.app.common.adapters;

import android.app.Activity;

import com.ebay.app.common.models.ad.Ad;

import java.util.List;

/** An ad list adapter that follows its screen: it is resumed, paused and destroyed with it. */
public abstract class PausableAdapter extends AdListRecyclerViewAdapter {
    protected PausableAdapter(Activity activity, ItemClickListener listener, List<Ad> ads, DisplayType displayType,
                              ActivationMode activationMode, int maxResultsCount) {
        super(activity, listener, ads, displayType, activationMode, maxResultsCount);
    }
}
