package com.ebay.app.common.views.ad;

import com.ebay.app.R;
import com.ebay.app.common.models.SupportedCurrency;
import com.ebay.app.common.models.ad.Ad;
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
        String text = ad == null || StringUtils.shouldHidePrice(ad.getCategoryId()) ? "" : getPriceText(ad);
        if (text.isEmpty()) {
            view.hidePriceView();
        } else {
            view.setPriceText(text);
            view.showPriceView();
        }
    }

    protected String getPriceText(Ad ad) {
        String type = ad.getPriceType() != null ? ad.getPriceType() : PricePresenter.FIXED;
        switch (type) {
            case "FREE":
                return view.getContext().getString(R.string.Free);
            case "PLEASE_CONTACT":
                return view.getContext().getString(R.string.PleaseContact);
            case "SWAP_TRADE":
                return view.getContext().getString(R.string.SwapTrade);
            default:
                return PricePresenter.FIXED.equals(type) && StringUtils.isValidPrice(ad.getPriceValue())
                        ? getCurrencySymbol(ad) + ad.getPriceValue() : "";
        }
    }

    private String getCurrencySymbol(Ad ad) {
        return ad.getCurrencySymbol() != null ? ad.getCurrencySymbol() : SupportedCurrency.getDefaultCurrencySymbol();
    }
}
