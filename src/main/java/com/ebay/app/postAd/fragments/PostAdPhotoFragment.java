package com.ebay.app.postAd.fragments;

import com.ebay.app.R;

/** The post flow's step for the ad's pictures. */
public class PostAdPhotoFragment extends PostAdStepFragment {
    @Override
    protected int getLayoutResId() {
        return R.layout.post_ad_photo_fragment;
    }
}
