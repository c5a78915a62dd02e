/*
 * Holds a payment request's origin, payer and payee ids, ad, currency, amount and message, and can
 * be passed between components as a Parcelable. Currency and a starting amount are derived from
 * the ad at construction; amount and message can then be changed through setters. The Parcel
 * constructor reads the fields in exactly the order writeToParcel writes them.
 */
package com.ebay.app.p2pPayments.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.ebay.app.common.models.SupportedCurrency;
import com.ebay.app.common.models.ad.AdSimpleViewModel;

/**
 * This class will contain the invoice information associated with sending an invoice request to the
 * server to initiate a payment request.
 */
public class P2pInvoice implements P2pPaymentInterface, Parcelable {
    private Origin origin;

    private String payerId;

    private String payeeId;

    private String amount;

    private String message;

    private AdSimpleViewModel ad;

    private String currencyCode;

    /**
     * Defaults origin to POSTER.
     */
    public P2pInvoice(final String payerId, final String payeeId, final AdSimpleViewModel ad) {
        this(Origin.POSTER, payerId, payeeId, ad);
    }

    /**
     * For example, an ad with an empty or null currency code yields SupportedCurrency's default
     * code, while an ad with a code keeps it; ad must already be assigned.
     */
    private String resolveCurrencyCode() {
        // If the ad has no currency code, use the default
        String codeFromAd = ad.getCurrencyCode();
        return (TextUtils.isEmpty(codeFromAd)) ? SupportedCurrency.getDefaultCurrencyCode() : codeFromAd;
    }

    @Override
    public String getCurrencyCode() {
        return currencyCode;
    }

    @Override
    public String getMessage() {
        return message;
    }

    @Override
    public String getAmount() {
        return amount;
    }

    public AdSimpleViewModel getAd() {
        return ad;
    }

    @Override
    public Origin getOrigin() {
        return origin;
    }

    public String getPayerId() {
        return payerId;
    }

    public String getPayeeId() {
        return payeeId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Stores origin by ordinal with -1 for null, so reordering Origin's constants changes what
        // previously written parcels decode to.
        dest.writeInt(this.origin == null ? -1 : this.origin.ordinal());
        dest.writeString(this.payerId);
        dest.writeString(this.payeeId);
        dest.writeParcelable(this.ad, flags);
        dest.writeString(this.currencyCode);
        dest.writeString(this.amount);
        dest.writeString(this.message);
    }

    /**
     * ad must be non-null; it is assigned before resolveCurrencyCode and the price lookup, which
     * both read it.
     */
    public P2pInvoice(Origin origin, String payerId, String payeeId, AdSimpleViewModel ad) {
        this.origin = origin;
        this.payerId = payerId;
        this.payeeId = payeeId;
        this.ad = ad;
        this.currencyCode = resolveCurrencyCode();
        // Starts as the ad's price value; setAmount can replace it afterwards.
        this.amount = this.ad.getAdPrice().getPriceValue();
    }

    public void setAmount(final String amount) { this.amount = amount; }

    public void setMessage(final String message) {this.message = message; }

    protected P2pInvoice(Parcel in) {
        int tmpOrigin = in.readInt();
        this.origin = tmpOrigin == -1 ? null : Origin.values()[tmpOrigin];
        this.payerId = in.readString();
        this.payeeId = in.readString();
        this.ad = in.readParcelable(AdSimpleViewModel.class.getClassLoader());
        this.currencyCode = in.readString();
        this.amount = in.readString();
        this.message = in.readString();
    }

    public static final Parcelable.Creator<P2pInvoice> CREATOR = new P2pInvoiceCreator();
}
