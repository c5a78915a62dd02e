package com.ebay.app.postAd.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.ebay.app.R;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.postAd.activities.PostAdBaseActivity;
import com.ebay.app.postAd.views.PostAdImageScroller;

/** The post flow's step for the ad's title, description, category and price: it shows the ad being written. */
public class PostAdDetailsFragment extends PostAdStepFragment {
    @Override
    protected int getLayoutResId() {
        return R.layout.post_ad_details_fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((PostAdImageScroller) view.findViewById(R.id.post_ad_image_scroller)).postAdHost = (PostAdBaseActivity) requireActivity();
        Ad ad = ((PostAdBaseActivity) requireActivity()).getPostingAd();
        if (ad == null) {
            return;
        }
        ((EditText) view.findViewById(R.id.post_ad_title)).setText(ad.getTitle());
        ((EditText) view.findViewById(R.id.post_ad_description)).setText(ad.getDescription());
    }
}
