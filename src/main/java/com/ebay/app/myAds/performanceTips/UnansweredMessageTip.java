/*
 * Performance tip for an ad with an unread buyer message. Its action opens the message box, as
 * ReplyQuicklyTip does, but at the default priority.
 */
package com.ebay.app.myAds.performanceTips;

import android.content.Context;
import android.content.Intent;

import com.ebay.app.messageBoxSdk.activities.MessageBoxSdkActivity;

import com.ebay.app.R;
import com.ebay.app.common.models.ad.Ad;

/** Tip: a buyer's message about the ad is unread; answer it. */
public class UnansweredMessageTip extends AdPerformanceTip {
    public UnansweredMessageTip(Ad ad) {
        super(ad);
    }

    @Override
    public int getTitleResId() {
        return R.string.unanswered_message_tip_title;
    }

    @Override
    public int getDescriptionResId() {
        return R.string.unanswered_message_tip_description;
    }

    @Override
    public Runnable getAction(final Context context) {
        // The explicit intent opens the message box as a whole; the ad itself is not passed on, so
        // no particular conversation is chosen.
        return () -> context.startActivity(new Intent(context, MessageBoxSdkActivity.class));
    }
}
