// Stand-in for the AdSense-for-Search native SDK's com.google.android.gms.ads.afsn.SearchAdController
// (play-services-afs-native is not served here; an ad service is not rebuilt). Only the members the Flutter plugins
// call. With no ad server, a request with a query loads one placeholder ad that shows the query; one without a query
// gets no fill (error code 3, as the SDK reports it).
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
    private static final int ERROR_CODE_NO_FILL = 3;
    private static final int PLACEHOLDER_HEIGHT_DP = 120;
    private final Context context;
    private final AdListener listener;
    private String query;

    public SearchAdController(Context context, String clientId, String templateId, SearchAdOptions options,
                              AdListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /** Answers later on the main thread, as a network load does. */
    public void loadAds(SearchAdRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (request.getQuery() == null || request.getQuery().isEmpty()) {
                listener.onAdFailedToLoad(ERROR_CODE_NO_FILL);
            } else {
                query = request.getQuery();
                listener.onAdLoaded();
            }
        });
    }

    public View createAdView() {
        TextView view = new TextView(context);
        view.setBackgroundColor(Color.rgb(255, 236, 179));
        view.setTextColor(Color.BLACK);
        view.setMinHeight((int) (PLACEHOLDER_HEIGHT_DP * context.getResources().getDisplayMetrics().density));
        return view;
    }

    public void populateAdView(View adView, String adKey) {
        ((TextView) adView).setText("Ad: " + query);
    }
}
