/*
 * Starts a local classifieds API server and launches the app against it. It then sends the store's
 * install-referrer broadcast to the app's own package. The test checks that exactly one forwarding
 * broadcast arrives, carrying the received intent unchanged.
 */
package com.ebay.app.common.analytics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.ebay.app.start.StartApp;
import com.ebay.app.stubserver.ClassifiedsApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The store's install-referrer broadcast reaches the manifest's CampaignReceiver, which forwards it inside the app. */
@RunWith(RobolectricTestRunner.class)
public class CampaignReceiverTest {

    @Test
    public void installReferrerIsForwardedInsideTheApp() throws Exception {
        ClassifiedsApiServer server = ClassifiedsApiServer.start(0);
        try {
            StartApp.launch(server.getBaseUrl(), 20_000);
            Context app = ApplicationProvider.getApplicationContext();
            List<Intent> forwarded = new ArrayList<>();
            // The listener is registered before the send so that the forwarded broadcast is
            // captured into the list.
            app.registerReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    forwarded.add(intent);
                }
            }, new IntentFilter("com.ebay.app.common.INSTALL_REFERRER_FORWARDING"));

            // setPackage limits delivery to this app, so the intent reaches the manifest's
            // receiver rather than an implicit broadcast.
            app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").setPackage(app.getPackageName())
                    .putExtra("referrer", "utm_source=newsletter&utm_medium=email"));
            // Robolectric runs broadcast delivery on the main looper. idle() delivers the referrer
            // intent and then the forwarding broadcast it triggers; without it the list stays
            // empty.
            shadowOf(Looper.getMainLooper()).idle();

            assertEquals(1, forwarded.size());
            // The forwarded intent nests the received intent as a Parcelable extra under
            // "original_intent".
            Intent original = forwarded.get(0).getParcelableExtra("original_intent");
            assertEquals("com.android.vending.INSTALL_REFERRER", original.getAction());
            assertEquals("utm_source=newsletter&utm_medium=email", original.getStringExtra("referrer"));
        } finally {
            // The finally block stops the server even when an assertion fails.
            server.stop();
        }
    }
}
