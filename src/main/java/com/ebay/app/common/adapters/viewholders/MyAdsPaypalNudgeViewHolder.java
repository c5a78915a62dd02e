/*
 * Wraps a list row's view as an AdViewHolder and makes a tap anywhere on the row open the PayPal
 * marketing tutorial.
 */
package com.ebay.app.common.adapters.viewholders;

import android.view.View;

import com.ebay.app.p2pPayments.activities.PayPalMarketingTutorialActivity;

public class MyAdsPaypalNudgeViewHolder extends AdViewHolder {
    public MyAdsPaypalNudgeViewHolder(View itemView) {
        super(itemView);
        // The clicked view supplies the context, so the holder keeps no context of its own.
        itemView.setOnClickListener(v -> PayPalMarketingTutorialActivity.launch(v.getContext()));
    }
}
