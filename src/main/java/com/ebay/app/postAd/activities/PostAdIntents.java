package com.ebay.app.postAd.activities;

import android.content.Intent;

import com.ebay.app.common.utils.AppContextHolder;

/** The intent that starts posting an ad. */
public class PostAdIntents {

    public static Intent getIntent() {
        return new Intent(AppContextHolder.getAppContext(), PostActivity.class);
    }
}
