/*
 * Models one funding source of a payment as Gson reads it from JSON: a label, an amount with its
 * currency, and a payment type. Each wire string maps to a PaymentType constant through its
 * SerializedName annotation. Only getters are exposed, and nothing here sets the fields after
 * parsing.
 */
package com.ebay.app.p2pPayments.models.raw;

import com.ebay.app.common.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class RawFundingSource {

    public enum PaymentType {
        @com.google.gson.annotations.SerializedName("paymentCard")
        PAYMENT_CARD("paymentCard"),
        @com.google.gson.annotations.SerializedName("bankAccount")
        BANK_ACCOUNT("bankAccount"),
        @com.google.gson.annotations.SerializedName("paypalHolding")
        PAYPAL_HOLDING("paypalHolding"),
        @com.google.gson.annotations.SerializedName("paypalCredit")
        PAYPAL_CREDIT("paypalCredit");

        /**
         * Built once in the static block from every constant, keyed by its wire string, so
         * fromValue is a single map lookup instead of a scan over values().
         */
        private static final Map<String, PaymentType> valueLookup = new HashMap<>();
        static {
            for (PaymentType type : values()) {
                valueLookup.put(type.value, type);
            }
        }

        private final String value;

        PaymentType(String value) {
            this.value = value;
        }

        /**
         * Null or empty input returns null without touching the map. An unknown string such as
         * "cash" also returns null, because HashMap.get finds no entry for it.
         */
        public static PaymentType fromValue(String value) {
            return StringUtils.isEmpty(value) ? null : valueLookup.get(value);
        }

        /**
         * Returns the wire string, so BANK_ACCOUNT prints as "bankAccount" and not as the constant
         * name.
         */
        @Override
        public String toString() {
            return value;
        }
    }

    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("label")
    private String label;

    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("paymentType")
    private PaymentType paymentType;

    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("amount")
    private Double amount;

    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("currency")
    private String currency;

    public Double getAmount() {
        return amount;
    }

    public String getCurrency() {
        return currency;
    }

    public String getLabel() {
        return label;
    }

    public PaymentType getPaymentType() {
        return paymentType;
    }
}
