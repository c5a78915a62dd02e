package com.ebay.app.common.adapters.viewholders;

import android.view.View;

public class MyAdsPaypalNudgeViewHolder extends AdViewHolder {
    public MyAdsPaypalNudgeViewHolder(View itemView) {
        super(itemView);
    }
}
