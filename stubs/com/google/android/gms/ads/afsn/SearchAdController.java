// Stand-in for AdSense for Shopping native's com.google.android.gms.ads.afsn.SearchAdController
// (play-services-afs-native, not served here). No ad server is reached: a request with a query "loads" the number of
// ads its options ask for and reports onAdLoaded; a request without one reports onAdFailedToLoad(1, invalid request).
// Ad views are plain placeholders showing the query and the name they were populated under. Callbacks come on the
// main thread, after the call returns.
package com.google.android.gms.ads.afsn;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.ads.afsn.search.SearchAdOptions;
import com.google.android.gms.ads.afsn.search.SearchAdRequest;

public class SearchAdController {
    private static final int PLACEHOLDER_HEIGHT_DP = 120;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Context context;
    private final SearchAdOptions options;
    private final AdListener listener;
    private SearchAdRequest request;
    private int adsLoaded;

    public SearchAdController(Context context, String clientId, String templateId, SearchAdOptions options,
                              AdListener listener) {
        this.context = context;
        this.options = options;
        this.listener = listener;
    }

    public void loadAds(SearchAdRequest request) {
        this.request = request;
        adsLoaded = 0;
        loadMoreAds();
    }

    public void loadMoreAds() {
        handler.post(() -> {
            if (request == null || request.getQuery() == null || request.getQuery().isEmpty()) {
                listener.onAdFailedToLoad(1);
                return;
            }
            adsLoaded += options.getNumAdsRequested();
            listener.onAdLoaded();
        });
    }

    public int numAdsLoaded() {
        return adsLoaded;
    }

    public View createAdView() {
        TextView view = new TextView(context);
        view.setTextColor(Color.BLACK);
        view.setBackgroundColor(Color.rgb(200, 230, 201));
        view.setMinHeight((int) (PLACEHOLDER_HEIGHT_DP * context.getResources().getDisplayMetrics().density));
        return view;
    }

    public void populateAdView(View adView, String name) {
        ((TextView) adView).setText("Shopping ad " + name + " for \"" + request.getQuery() + "\"");
    }
}
