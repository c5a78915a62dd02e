/*
 * Shows a modal that offers reposting an ad with or without a bump-up feature. The ad and the
 * bump-up feature come from the launch arguments. Close, with-bump-up and without-bump-up
 * listeners, each built around this activity, are attached to the repost view. submitRepostOrder
 * builds and submits a one-feature repost order, and back leaves with a fade.
 */
package com.ebay.app.featurePurchase.activities;

import android.os.Bundle;
import android.view.View;

import com.ebay.app.common.activities.BaseActivity;
import com.ebay.app.common.config.AppConfig;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.featurePurchase.FeatureConstants;
import com.ebay.app.featurePurchase.models.PurchasableFeature;
import com.ebay.app.featurePurchase.models.PurchasableItemOrder;
import com.ebay.app.featurePurchase.views.RepostWithBumpUpView;
import com.ebay.elnelix.ca.R;

public class RepostWithBumpUpActivity extends BaseActivity {
    Ad ad;
    private RepostWithBumpUpView repostView;
    PurchasableFeature bumpUpFeature;
    private View rootView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle arguments = getArguments();
        ad = arguments.getParcelable("ad");
        bumpUpFeature = arguments.getParcelable("bump_up");

        setContentView(R.layout.repost_modal);
        rootView = findViewById(R.id.repost_bump_up_activity_view);

        repostView = findViewById(R.id.repost_with_bump_up);
        repostView.showCloseButton();
        repostView.setOnCloseClickListener(new CloseClickListener(this));
        repostView.setBumpUp(bumpUpFeature);
        repostView.setWithBumpUpListener(new WithBumpUpListener(this));
        repostView.setWithoutBumpUpListener(new WithoutBumpUpListener(this));
    }

    final void submitRepostOrder() {
        // The order belongs to the ad, carries the MY_ADS selling point and holds only the bump-up
        // feature. It is flagged as a repost before the handler from AppConfig submits it.
        final PurchasableItemOrder order = new PurchasableItemOrder(ad.getId(), FeatureConstants.SellingPoint.MY_ADS);
        order.addFeatureToOrder(ad.getId(), bumpUpFeature);
        order.setRepost(true);

        AppConfig.getInstance().getFeatureOrderHandler(this).submitOrder(order);
    }

    final void finishWithFade() {
        finish();
        // Setting the transition right after finish replaces the default exit animation with a
        // fade.
        overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_fade_out);
    }

    @Override
    public View getRootView() {
        return rootView;
    }

    @Override
    public void onBackPressed() {
        finishWithFade();
    }
}
