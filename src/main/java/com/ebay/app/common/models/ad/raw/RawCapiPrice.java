/*
 * Maps the price of an ad in both directions. The Simple XML framework fills it from a response
 * through the empty constructor, and the three-string constructor builds one to send. Price type
 * and currency each sit in their own element that holds a value child, and the nested classes
 * mirror that nesting.
 */
package com.ebay.app.common.models.ad.raw;

import com.ebay.app.common.models.Namespaces;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

/**
 * The price element of a CAPI ad: amount, price type and currency.
 */
@Root(strict = false)
@Namespace(reference = Namespaces.AD)
public class RawCapiPrice {
    @Element(name = "amount", required = false)
    @Namespace(reference = Namespaces.TYPES)
    private String amount;

    @Element(name = "price-type", required = false)
    @Namespace(reference = Namespaces.TYPES)
    private PriceType priceType;

    @Element(name = "currency-iso-code", required = false)
    @Namespace(reference = Namespaces.TYPES)
    private CurrencyIsoCode currencyIsoCode;

    public RawCapiPrice() {
    }

    /** The price of an ad the app posts; a null type or currency is left out. */
    public RawCapiPrice(String amount, String type, String currency) {
        this.amount = amount;
        // Only non-null input is wrapped, so a missing part is left out entirely. For example, new
        // RawCapiPrice("10", null, "EUR") has a null price type and a currency whose value is EUR.
        if (type != null) {
            priceType = new PriceType();
            priceType.value = type;
        }
        if (currency != null) {
            currencyIsoCode = new CurrencyIsoCode();
            currencyIsoCode.value = currency;
        }
    }

    public String getAmount() {
        return amount;
    }

    public PriceType getPriceType() {
        return priceType;
    }

    public CurrencyIsoCode getCurrencyIsoCode() {
        return currencyIsoCode;
    }

    @Root(strict = false)
    @Namespace(reference = Namespaces.TYPES)
    public static class PriceType {
        @Element(name = "value", required = false)
        @Namespace(reference = Namespaces.TYPES)
        public String value;
    }

    /** The ISO code and, as its label, the currency symbol. */
    @Root(strict = false)
    @Namespace(reference = Namespaces.TYPES)
    public static class CurrencyIsoCode {
        @Element(name = "value", required = false)
        @Namespace(reference = Namespaces.TYPES)
        public String value;

        /**
         * Only parsing sets the label; the posting constructor never fills it, so it is null on a
         * price the app builds.
         */
        @Attribute(name = "localized-label", required = false)
        public String localizedLabel;
    }
}
