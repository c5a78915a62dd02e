package com.ebay.app.p2pPayments.activities;

import android.text.style.ClickableSpan;
import android.view.View;

/** The link inside the error message; a tap goes to the screen with the link's action key. */
class LinkClickSpan extends ClickableSpan {
    private final P2pErrorActivity mActivity;
    private final String mLinkActionDataKey;

    LinkClickSpan(P2pErrorActivity activity, String linkActionDataKey) {
        mActivity = activity;
        mLinkActionDataKey = linkActionDataKey;
    }

    @Override
    public void onClick(View widget) {
        mActivity.onLinkClicked(mLinkActionDataKey);
    }
}
