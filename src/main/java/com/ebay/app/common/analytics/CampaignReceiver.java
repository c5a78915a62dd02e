/*
 * Handles the install-referrer broadcast by passing the same intent to Adjust's receiver when
 * AdjustReferrerGate is enabled, and to Google Analytics' campaign receiver when AppConfig enables
 * campaign tracking. It then re-broadcasts the intent, wrapped in an app-level action, whether or
 * not either gate passed. Both gates are checked again on every broadcast, and each handler is a
 * fresh instance.
 */
package com.ebay.app.common.analytics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.adjust.sdk.AdjustReferrerReceiver;
import com.ebay.app.common.analytics.adjust.AdjustReferrerGate;
import com.ebay.app.common.config.AppConfig;
import com.google.android.gms.analytics.CampaignTrackingReceiver;

public class CampaignReceiver
        extends BroadcastReceiver {
    // Re-broadcasts the original referrer intent inside the app
    private void forwardInstallReferrer(Context context, Intent intent) {
        // The received intent travels as the "original_intent" extra of this new action, so
        // listeners inside the app get the full referrer data.
        Intent intent2 = new Intent("com.ebay.app.common.INSTALL_REFERRER_FORWARDING");
        // Clearing the component changes the received intent itself, so the nested copy no longer
        // names an explicit target class.
        intent.setComponent(null);
        intent2.putExtra("original_intent", intent);
        context.getApplicationContext().sendBroadcast(intent2);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (new AdjustReferrerGate().isEnabled()) {
            new AdjustReferrerReceiver().onReceive(context, intent);
        }
        if (AppConfig.getInstance().isCampaignTrackingEnabled()) {
            CampaignTrackingReceiver localCampaignTrackingReceiver = new CampaignTrackingReceiver();
            localCampaignTrackingReceiver.onReceive(context, intent);
        }
        // Runs after both optional handlers and regardless of their gates.
        forwardInstallReferrer(context, intent);
    }
}
