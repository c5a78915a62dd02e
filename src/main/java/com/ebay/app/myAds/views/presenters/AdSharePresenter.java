package com.ebay.app.myAds.views.presenters;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.ebay.app.R;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.core.fragments.WebFragment;
import com.ebay.app.myAds.views.AdShare;

/**
 * Offers to share an ad: shown once it has the ad, its button hands the system the ad's link (the
 * site's page of the ad, which the app's own links open).
 */
public class AdSharePresenter {
    private final Context mContext;
    private final AdShare mView;

    public AdSharePresenter(Context context, AdShare view) {
        mContext = context;
        mView = view;
    }

    public void setAd(final Ad ad) {
        mView.setVisibility(View.VISIBLE);
        mView.findViewById(R.id.share_ad_button).setOnClickListener(v -> {
            String link = WebFragment.resolveSiteUrl(mContext.getString(R.string.vip_path) + "?adId=" + ad.getId());
            Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                    .putExtra(Intent.EXTRA_SUBJECT, ad.getTitle())
                    .putExtra(Intent.EXTRA_TEXT, link);
            mContext.startActivity(Intent.createChooser(send, mContext.getString(R.string.share_ad)));
        });
    }
}
