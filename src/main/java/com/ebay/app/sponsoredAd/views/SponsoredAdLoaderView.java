/*
 * A FrameLayout that stays GONE until showAd puts an ad view into it at full width and content
 * height and makes it visible. hideAd only hides the view, keeping its child, and removeAd only
 * empties it without changing visibility.
 */
package com.ebay.app.sponsoredAd.views;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/** A sponsored slot: hidden until its ad has loaded. */
public class SponsoredAdLoaderView extends FrameLayout {
    public SponsoredAdLoaderView(Context context) {
        super(context);
        setVisibility(GONE);
    }

    public void showAd(View adView) {
        removeAllViews();
        // A view can have only one parent, so an ad view still attached elsewhere is detached
        // first; otherwise addView would throw IllegalStateException.
        if (adView.getParent() instanceof ViewGroup) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
        addView(adView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setVisibility(VISIBLE);
    }

    public void hideAd() {
        setVisibility(GONE);
    }

    public void removeAd() {
        removeAllViews();
    }
}
