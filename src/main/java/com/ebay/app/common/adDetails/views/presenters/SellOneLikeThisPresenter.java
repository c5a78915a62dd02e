package com.ebay.app.common.adDetails.views.presenters;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.postAd.activities.PostActivity;

/**
 * "Sell one like this" under another user's ad: a tap opens posting in the ad's category. The
 * user's own ads don't offer it.
 */
public class SellOneLikeThisPresenter<T extends View & SellOneLikeThisPresenter.Navigator> {
    public interface Navigator {
        void launch(Intent intent, Bundle activityArguments);
    }

    private final T view;
    private Ad ad;

    public SellOneLikeThisPresenter(T view) {
        this.view = view;
    }

    public void presentAd(Ad ad) {
        this.ad = ad;
        boolean offer = ad != null && ad.getCategoryId() != null && !ad.belongsToSignedInUser();
        view.setVisibility(offer ? View.VISIBLE : View.GONE);
    }

    public void onSellOneLikeThisClicked() {
        if (ad == null) {
            return;
        }
        Bundle args = new Bundle();
        args.putString("categoryId", ad.getCategoryId());
        view.launch(new Intent(view.getContext(), PostActivity.class), args);
    }
}
