/*
 * Low-priority performance tip that urges quick replies to buyers; its action opens the message
 * box screen from the given context.
 */
package com.ebay.app.myAds.performanceTips;

import android.content.Context;
import android.content.Intent;

import com.ebay.app.messageBoxSdk.activities.MessageBoxSdkActivity;

import com.ebay.app.R;
import com.ebay.app.common.models.ad.Ad;

/** Tip: answering buyers quickly sells faster. */
public class ReplyQuicklyTip extends AdPerformanceTip {
    public ReplyQuicklyTip(Ad ad) {
        // The two-argument super call sets the priority, while tips that call super(ad) take
        // AdPerformanceTip's default.
        super(ad, Priority.LOW);
    }

    @Override
    public int getTitleResId() {
        return R.string.reply_quickly_tip_title;
    }

    @Override
    public int getDescriptionResId() {
        return R.string.reply_quickly_tip_description;
    }

    @Override
    public Runnable getAction(final Context context) {
        // The explicit intent opens the message box as a whole, not a conversation about this ad.
        return () -> context.startActivity(new Intent(context, MessageBoxSdkActivity.class));
    }
}
