package com.ebay.app.common.views.ad;

import android.content.Context;

import com.ebay.app.common.models.AdPrice;
import com.ebay.app.common.models.ad.Ad;

/** A view of an ad's title, picture and price, which its presenter fills. */
public interface AdView {
    Context getContext();

    void hide();

    void setAdPrice(AdPrice price);

    void setClickHandling(Ad ad);

    void setThumbnail(String uri);

    void setTitle(String title);
}
