package com.ebay.app.common.models.ad.raw;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;

/**
 * The price of a PAPI ad: amount, currency code and price type (e.g. "specified-amount").
 */
public class RawPapiPrice {
    @Expose
    @SerializedName("amount")
    public BigDecimal mAmount;

    @Expose
    @SerializedName("currency")
    public String mCurrency;

    @Expose
    @SerializedName("type")
    public String mType;

    @Expose
    @SerializedName("frequency")
    public String mFrequency;
}
