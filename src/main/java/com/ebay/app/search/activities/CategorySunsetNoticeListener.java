package com.ebay.app.search.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.ebay.app.common.fragments.dialogs.NoticeDialogFragment;

/**
 * The discontinued-category notice's buttons: "learn more" opens the notice's page, OK records the
 * category as acknowledged so the notice is not shown for it again.
 */
class CategorySunsetNoticeListener implements NoticeDialogFragment.OnButtonClickListener {
    private final SearchAdListActivity mActivity;
    private final String mUrl;
    private final NoticeDialogFragment mNotice;

    CategorySunsetNoticeListener(SearchAdListActivity activity, String url, NoticeDialogFragment notice) {
        mActivity = activity;
        mUrl = url;
        mNotice = notice;
    }

    @Override
    public void onButtonClick(int which) {
        if (which == DialogInterface.BUTTON_NEUTRAL && mUrl != null) {
            mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(mUrl)));
        } else if (which == DialogInterface.BUTTON_POSITIVE && mActivity.searchParameters != null) {
            mActivity.saveAcknowledgedCategoryId(mActivity.searchParameters.getCategoryId());
        }
        mNotice.dismissAllowingStateLoss();
    }
}
