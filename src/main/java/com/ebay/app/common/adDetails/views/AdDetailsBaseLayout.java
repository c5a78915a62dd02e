package com.ebay.app.common.adDetails.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/** Base of the ad details' bottom bars. isOwnAd: the ad on show is the user's own. */
public class AdDetailsBaseLayout extends LinearLayout {
    protected boolean isOwnAd;

    public AdDetailsBaseLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
