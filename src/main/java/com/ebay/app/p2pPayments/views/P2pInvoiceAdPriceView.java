/*
 * Writes an ad price into the inherited price view, putting the currency symbol before or after
 * the amount as the price says. The view is hidden when the price has no amount.
 */
package com.ebay.app.p2pPayments.views;

import android.content.Context;
import android.util.AttributeSet;

import com.ebay.app.common.models.AdPrice;
import com.ebay.app.common.views.ad.AdPriceView;
import com.ebay.app.common.views.ad.AdPriceViewPresenter;

/** The ad's price on a P2P payment's ad card: the amount with its currency symbol on the site's side. */
public class P2pInvoiceAdPriceView extends AdPriceView {
    private final AdPriceViewPresenter presenter = new AdPriceViewPresenter(this);

    public P2pInvoiceAdPriceView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    @Override
    public AdPriceViewPresenter getPresenter() {
        return presenter;
    }

    public void setPrice(AdPrice price) {
        String value = price.getPriceString();
        // An empty price string hides the view, so a bare currency symbol is never shown.
        if (value.isEmpty()) {
            hidePriceView();
            return;
        }
        // For example, 25 with the symbol "$" on the left shows "$25"; with the symbol on the
        // right it shows "25$".
        setPriceText(price.isCurrencySymbolOnLeft() ? price.getCurrencySymbol() + value : value + price.getCurrencySymbol());
        showPriceView();
    }

    public void setPriceAndCurrencySymbolTextColor(int color) {
        priceView.setTextColor(color);
    }
}
