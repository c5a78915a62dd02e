package com.ebay.app.myAds.views.presenters;

import android.content.Context;

import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.myAds.performanceTips.AdPerformanceTip;
import com.ebay.app.myAds.performanceTips.DefaultAdPerformanceTipProvider;
import com.ebay.app.myAds.views.AdPerformanceGenericTips;

/** Picks the tip for an ad and shows it, with its action, in the generic tips view. */
public class AdPerformanceTipsPresenter {
    private final Context mContext;
    private final AdPerformanceGenericTips mView;

    public AdPerformanceTipsPresenter(Context context, AdPerformanceGenericTips view) {
        mContext = context;
        mView = view;
    }

    /** The tip the ad's state and content call for (DefaultAdPerformanceTipProvider). */
    public AdPerformanceTip getTip(Ad ad) {
        return ad != null ? new DefaultAdPerformanceTipProvider().getPerformanceTip(ad) : null;
    }

    public void showTip(AdPerformanceTip tip) {
        if (tip == null) {
            mView.hideActionButton();
            return;
        }
        mView.setPerformanceTipText(tip.getDescription(mContext));
        mView.setPerformanceTipActionButtonText(tip.getTitle(mContext));
        Runnable action = tip.getAction(mContext);
        mView.setActionListener(action);
        if (action != null) {
            mView.showActionButton();
        } else {
            mView.hideActionButton();
        }
        mView.setVisibility(android.view.View.VISIBLE);
    }
}
