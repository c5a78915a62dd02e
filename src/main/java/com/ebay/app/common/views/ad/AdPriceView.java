/*
 * Inflates the price layout and hands each ad to the subclass's presenter, which calls back into
 * setPriceText, showPriceView or hidePriceView.
 */
package com.ebay.app.common.views.ad;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ebay.app.R;
import com.ebay.app.common.models.ad.Ad;

/** An ad's price, as its presenter words it; it hides where the ad shows no price. */
public abstract class AdPriceView extends LinearLayout {
    protected TextView priceView;

    public AdPriceView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.ad_price_view, this, true);
        priceView = findViewById(R.id.ad_price_text);
    }

    /**
     * Called on every setAd, so the presenter must already exist when an ad is set.
     */
    public abstract AdPriceViewPresenter getPresenter();

    public void setAd(Ad ad) {
        getPresenter().presentPrice(ad);
    }

    public void setPriceText(String text) {
        priceView.setText(text);
    }

    public void showPriceView() {
        setVisibility(VISIBLE);
        // Shows both this layout and the text. hidePriceView hides only the text and leaves this
        // layout's visibility as it was.
        priceView.setVisibility(VISIBLE);
    }

    public void hidePriceView() {
        priceView.setVisibility(GONE);
    }
}
