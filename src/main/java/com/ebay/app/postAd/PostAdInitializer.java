package com.ebay.app.postAd;

import android.content.Context;

import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.userAccount.UserAccountManager;

/** Readies an ad being posted or edited for its preview: the signed-in user is its poster. */
public class PostAdInitializer {
    private final Context mContext;

    public PostAdInitializer(Context context) {
        mContext = context;
    }

    public Ad prepare(Ad ad) {
        if (ad.getUserId() == null) {
            ad.setUserId(UserAccountManager.getInstance().getLoggedInUserId());
        }
        return ad;
    }
}
