package com.ebay.app.common.utils;

import com.ebay.app.common.models.SupportedCurrency;

import java.math.BigDecimal;

/** An amount with its currency's symbol, on the side the site puts it (e.g. "$12.50"). */
public class CurrencyFormatter {
    public static String format(BigDecimal amount, String currencyCode) {
        SupportedCurrency currency = new SupportedCurrency();
        String symbol = currency.currencyCodeToSymbol(currencyCode);
        String number = ActivityUtils.formatAmount(amount, true);
        return currency.showCurrencySymbolOnTheLeft() ? symbol + number : number + symbol;
    }
}
