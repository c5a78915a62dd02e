// Stand-in for Google Analytics' com.google.android.gms.analytics.CampaignTrackingReceiver (it lives in
// play-services-analytics-impl, which is not served here; an analytics service is not rebuilt). It takes an
// INSTALL_REFERRER broadcast and logs the campaign referrer it would hand to Analytics.
package com.google.android.gms.analytics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class CampaignTrackingReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String referrer = intent.getStringExtra("referrer");
        if ("com.android.vending.INSTALL_REFERRER".equals(intent.getAction()) && referrer != null) {
            Log.i("CampaignTrackingReceiver", "campaign referrer: " + referrer);
        }
    }
}
