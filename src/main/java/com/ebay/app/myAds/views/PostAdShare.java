/*
 * Reuses the sharing view with both dividers hidden, and redefines "inactive" to mean payable. As
 * a result, only ads that are not payable reach the presenter, and whether the ad is active is not
 * checked.
 */
package com.ebay.app.myAds.views;

import android.content.Context;
import android.util.AttributeSet;

import com.ebay.app.common.models.ad.Ad;

/**
 * Presents sharing option's buttons only to free ads.
 *
 */
public class PostAdShare extends AdShare {
    public PostAdShare(final Context context) {
        this(context, null);
    }

    public PostAdShare(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PostAdShare(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The super constructor has already looked up both dividers, so they are set by the time
        // these calls run.
        topDivider.setVisibility(GONE);
        bottomDivider.setVisibility(GONE);
    }

    private boolean isPayable(Ad ad) {
        return ad != null && ad.isPayable();
    }

    @Override
    public boolean isAdInactive(Ad ad) {
        return isPayable(ad);
    }
}
