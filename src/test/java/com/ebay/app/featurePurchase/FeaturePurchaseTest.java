package com.ebay.app.featurePurchase;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ebay.app.R;
import com.ebay.app.featurePurchase.views.PurchasableFeatureListView;
import com.ebay.app.featurePurchase.views.PurchasableFeatureView;
import com.ebay.app.myAds.activities.MyAdsActivity;
import com.ebay.app.start.StartApp;
import com.ebay.app.stubserver.ClassifiedsApiServer;
import com.ebay.app.userAccount.UserAccountManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** Paid features from My Ads, by a signed-in user with ads on the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class FeaturePurchaseTest {
    private ClassifiedsApiServer server;

    @Before
    public void startServer() throws Exception {
        server = ClassifiedsApiServer.start(0);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** The start, a user signed in (the session a login leaves), then My Ads as the drawer opens it. */
    private MyAdsActivity openMyAds() throws Exception {
        Activity home = StartApp.launch(server.getBaseUrl(), 20_000);
        UserAccountManager.getInstance().logIn("501", "token");
        Intent intent = new Intent(home, MyAdsActivity.class).putExtra("args", new Bundle());
        MyAdsActivity myAds = Robolectric.buildActivity(MyAdsActivity.class, intent).setup().get();
        StartApp.settle(2000);
        return myAds;
    }

    static View cardOf(Activity activity, String title) {
        RecyclerView list = activity.findViewById(R.id.ad_list_recycler);
        for (int i = 0; i < list.getChildCount(); i++) {
            View card = list.getChildAt(i);
            TextView titleView = card.findViewById(R.id.ad_list_card_title);
            if (titleView != null && title.equals(titleView.getText().toString())) {
                return card;
            }
        }
        throw new AssertionError("no card " + title);
    }

    static PurchasableFeatureView featureRow(View card, String name) {
        PurchasableFeatureListView features = card.findViewById(R.id.purchasable_feature_list);
        for (int i = 0; i < features.getFeatureGroupCount(); i++) {
            PurchasableFeatureView row = features.getFeatureView(i);
            if (((TextView) row.findViewById(R.id.feature_name)).getText().toString().startsWith(name)) {
                return row;
            }
        }
        throw new AssertionError("no feature " + name);
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void myAdsOffersEachAdItsCategorysFeaturesAndTheCheckoutBarTotalsTheChoice() throws Exception {
        MyAdsActivity myAds = openMyAds();

        View sofa = cardOf(myAds, "Grey fabric sofa");
        View car = cardOf(myAds, "2015 hatchback, low mileage");
        assertEquals("$4.99", text(featureRow(sofa, "Bump Up"), R.id.feature_price));
        assertEquals("$9.99", text(featureRow(car, "Bump Up"), R.id.feature_price));
        assertEquals("From $2.99", text(featureRow(sofa, "Urgent"), R.id.feature_price));

        featureRow(sofa, "Bump Up").performClick();
        featureRow(car, "Highlight").performClick();
        StartApp.settle(300);

        Button checkout = myAds.findViewById(R.id.place_order);
        assertEquals("Check out(2): $11.98", checkout.getText().toString());

        myAds.findViewById(R.id.cancel).performClick();
        StartApp.settle(300);
        assertEquals("Check out", checkout.getText().toString());
    }
}
