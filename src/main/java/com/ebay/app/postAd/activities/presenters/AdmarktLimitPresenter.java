/*
 * Fills the posting-limit screen when start is called and turns its button clicks into screen
 * actions. The view does all showing, tracking and navigation; this class only decides what to ask
 * of it.
 */
package com.ebay.app.postAd.activities.presenters;

import android.content.Context;
import android.text.TextUtils;

import com.ebay.app.admarkt.AdmarktConfig;
import com.ebay.app.postAd.activities.PostAdmarktLimitActivity;
import com.ebay.elnelix.ca.R;

/** The posting limit screen: the server's message, the limit reached, and the way to register where offered. */
public class AdmarktLimitPresenter {
    private final PostAdmarktLimitActivity mView;
    private final Context mContext;
    private final AdmarktConfig mConfig;
    private final int mLimit;
    private final String mMessage;

    public AdmarktLimitPresenter(PostAdmarktLimitActivity view, Context context, AdmarktConfig config, int limit, String message) {
        mView = view;
        mContext = context;
        mConfig = config;
        mLimit = limit;
        mMessage = message;
    }

    public void start() {
        // A null or empty message hides the subtitle rather than showing a blank line.
        if (TextUtils.isEmpty(mMessage)) {
            mView.hideSubTitle();
        } else {
            mView.setSubTitle(mMessage);
        }
        // A negative limit is clamped to 0, both to pick the plural form and as the number in the
        // text; a limit of -1 reads as 0.
        mView.setDetails(mContext.getResources().getQuantityString(R.plurals.post_ad_limit_details, Math.max(mLimit, 0), Math.max(mLimit, 0)));
        if (mConfig.isRegistrationEnabled()) {
            mView.showRegisterButton();
        } else {
            mView.hideRegisterButton();
        }
    }

    public void onRegisterClicked() {
        // The click is tracked before the register screen opens.
        mView.trackRegisterClick();
        mView.openRegister();
    }

    public void onCloseClicked() {
        mView.finishScreen();
    }
}
