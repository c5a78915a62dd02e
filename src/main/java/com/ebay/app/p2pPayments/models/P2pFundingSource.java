package com.ebay.app.p2pPayments.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.ebay.app.common.utils.StringUtils;

/**
 * Model for the payer's funding source (i.e. the payment method)
 */
public class P2pFundingSource implements Parcelable {
    private String displayName;

    private String id;

    /**
     * This is boxed, but both constructors assign a primitive double, so it is never null.
     */
    private Double amount;

    private PaymentType paymentType;

    public String getDisplayName() {
        return displayName;
    }

    public String getId() {
        return id;
    }

    public Double getAmount() {
        return amount;
    }

    public PaymentType getPaymentType() {
        return paymentType;
    }

    /**
     * True if the funding source represents a PayPal holding.
     */
    public boolean isPayPalHolding() {
        return paymentType == PaymentType.PAYPAL_HOLDING;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Construct the P2pFundingSource
     * @param id The funding source id of the method being returned
     * @param paymentType The type of payment method returned from the server
     * @param displayName The display name of this payment method
     * @param amount The amount that can be charged from this funding source.
     */
    public P2pFundingSource(final String id, final String paymentType, final String displayName, final double amount) {
        this.id = id;
        this.displayName = displayName;
        this.amount = amount;
        // Throws IllegalArgumentException for a null, empty or unknown type, so a bad server value
        // fails construction.
        this.paymentType = PaymentType.fromLowerCamelCase(paymentType);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.displayName);
        // The amount is unboxed here, which is safe only because it is never null.
        dest.writeDouble(this.amount);
        // Writes the wire name, for example PAYPAL_HOLDING as "paypalHolding", which
        // fromLowerCamelCase reads back. The order is id, displayName, amount, type.
        dest.writeString(this.paymentType.toString());
    }

    protected P2pFundingSource(Parcel in) {
        this.id = in.readString();
        this.displayName = in.readString();
        this.amount = in.readDouble();
        this.paymentType = PaymentType.fromLowerCamelCase(in.readString());
    }

    public static final Parcelable.Creator<P2pFundingSource> CREATOR = new P2pFundingSourceCreator();

    /**
     * This class represents the list of payment types supported by the funding options list.
     */
    public enum PaymentType {
        PAYMENT_CARD("paymentCard"),
        BANK_ACCOUNT("bankAccount"),
        PAYPAL_HOLDING("paypalHolding"),
        PAYPAL_CREDIT("paypalCredit");

        private final String name;

        PaymentType(final String name) {
            this.name = name;
        }

        @Override
        public String toString() {
            return this.name;
        }

        /**
         * Matching is exact and case-sensitive, so "PaymentCard" throws. Null or empty input
         * throws too, with "null" or "" in the message.
         */
        public static PaymentType fromLowerCamelCase(final String lowerCamel) {
            if (StringUtils.isNullOrEmpty(lowerCamel)) {
                throw new IllegalArgumentException(lowerCamel + " is not a valid Type");
            }

            switch (lowerCamel) {
                case "paymentCard":
                    return PAYMENT_CARD;
                case "bankAccount":
                    return BANK_ACCOUNT;
                case "paypalHolding":
                    return PAYPAL_HOLDING;
                case "paypalCredit":
                    return PAYPAL_CREDIT;
                default:
                    throw new IllegalArgumentException(lowerCamel + " is not a valid Type");
            }
        }
    }
}
