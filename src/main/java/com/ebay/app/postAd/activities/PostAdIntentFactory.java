/*
 * Builds the intent that opens EditAdActivity for one ad.
 */
package com.ebay.app.postAd.activities;

import android.content.Intent;
import android.os.Bundle;

import com.ebay.app.common.utils.AppContextHolder;

/** The intents that open the post flow. */
public class PostAdIntentFactory {
    public static Intent createEditIntent(String adId) {
        Intent intent = new Intent(AppContextHolder.getContext(), EditAdActivity.class);
        Bundle args = new Bundle();
        args.putString("editAdIdKey", adId);
        intent.putExtra("args", args);
        // The id also goes in as a plain extra, because PostAdBaseActivity.loadPostingAd reads
        // "editAdIdKey" from the intent itself.
        intent.putExtra("editAdIdKey", adId);
        return intent;
    }
}
