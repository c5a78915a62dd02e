// Stand-in for Google Mobile Ads' com.google.android.gms.ads.search.SearchAdView (AdSense for Search, not served
// here). No ad server is reached: a request with a query, from a view with an ad unit (client) id, shows a plain
// placeholder text ad for the query and reports onAdLoaded; any other request reports onAdFailedToLoad (invalid
// request). Callbacks come on the main thread, after loadAd returns.
package com.google.android.gms.ads.search;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.LoadAdError;

public class SearchAdView extends FrameLayout {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String adUnitId;
    private AdListener adListener;
    private boolean destroyed;

    public SearchAdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(DynamicHeightSearchAdRequest request) {
        handler.post(() -> {
            if (destroyed || adListener == null) return;
            if (adUnitId == null || adUnitId.isEmpty() || request.getQuery() == null || request.getQuery().isEmpty()) {
                adListener.onAdFailedToLoad(new LoadAdError(AdRequest.ERROR_CODE_INVALID_REQUEST,
                        "Ad unit id and query must be set", "com.google.android.gms.ads", null, null));
                return;
            }
            removeAllViews();
            TextView ad = new TextView(getContext());
            ad.setText(request.getNumber() + " text ads for \"" + request.getQuery() + "\"");
            ad.setTextColor(Color.BLACK);
            ad.setBackgroundColor(Color.rgb(187, 222, 251));
            addView(ad, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            adListener.onAdLoaded();
        });
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
        destroyed = true;
        removeAllViews();
    }
}
