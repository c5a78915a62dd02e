package com.ebay.app.common.adDetails.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.ebay.app.common.models.ad.Ad;

/**
 * Base of the ad details' contact bars. flag: the ad on show is the user's own (its bar then offers
 * no way to contact its poster); the bar keeps it across a restart. The presenter binds the ad.
 */
public class ContactButtonBarBase extends LinearLayout {
    protected Boolean flag;
    private Ad boundAd;

    public ContactButtonBarBase(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setFlag(Boolean flag) {
        this.flag = flag;
    }

    public Ad getAd() {
        return boundAd;
    }

    public void setAd(Ad ad) {
        boundAd = ad;
    }
}
