package com.ebay.app.common.views.ad;

import android.content.Context;

import com.ebay.app.R;
import com.ebay.app.common.models.SupportedCurrency;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.utils.ContextUtils;
import com.ebay.app.common.utils.StringUtils;
import com.ebay.app.postAd.views.presenters.PricePresenter;

/**
 * Words an ad's price for its price view: a fixed price is its amount with the currency symbol,
 * the other price types their names; an ad without a price, or of a category shown without
 * prices, hides the price.
 */
public class AdPriceViewPresenter {
    protected final AdPriceView view;

    public AdPriceViewPresenter(AdPriceView view) {
        this.view = view;
    }

    public void presentPrice(Ad ad) {
        String text = getPriceText(view.getContext(), ad);
        if (text.isEmpty()) {
            view.hidePriceView();
        } else {
            view.setPriceText(text);
            view.showPriceView();
        }
    }

    /** The ad's price as the price views and the lists' cards show it (e.g. "$1,900.00"); "" where it shows none. */
    public static String getPriceText(Context context, Ad ad) {
        if (ad == null || StringUtils.shouldHidePrice(ad.getCategoryId())) {
            return "";
        }
        String type = ad.getPriceType() != null ? ad.getPriceType() : PricePresenter.FIXED;
        switch (type) {
            case "FREE":
                return context.getString(R.string.Free);
            case "PLEASE_CONTACT":
                return context.getString(R.string.PleaseContact);
            case "SWAP_TRADE":
                return context.getString(R.string.SwapTrade);
            default:
                return PricePresenter.FIXED.equals(type) && StringUtils.isValidPrice(ad.getPriceValue())
                        ? getCurrencySymbol(ad) + ContextUtils.formatPrice(ad.getPriceValue(), true) : "";
        }
    }

    private static String getCurrencySymbol(Ad ad) {
        return ad.getCurrencySymbol() != null ? ad.getCurrencySymbol() : SupportedCurrency.getDefaultCurrencySymbol();
    }
}
