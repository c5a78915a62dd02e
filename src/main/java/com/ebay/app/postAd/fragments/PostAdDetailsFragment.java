package com.ebay.app.postAd.fragments;

import com.ebay.app.R;

/** The post flow's step for the ad's title, description, category and price. */
public class PostAdDetailsFragment extends PostAdStepFragment {
    @Override
    protected int getLayoutResId() {
        return R.layout.post_ad_details_fragment;
    }
}
