package com.ebay.app.featurePurchase.models;

/** A card the user entered to pay an order with (sent to PayFlow, never kept). */
public class CreditCard {
    public final String holder;
    public final String number;
    public final String expiryMonth;
    public final String expiryYear;
    public final String securityCode;

    public CreditCard(String holder, String number, String expiryMonth, String expiryYear, String securityCode) {
        this.holder = holder;
        this.number = number;
        this.expiryMonth = expiryMonth;
        this.expiryYear = expiryYear;
        this.securityCode = securityCode;
    }

    /** "Card ending 1111". */
    public String getLastDigits() {
        return number.length() > 4 ? number.substring(number.length() - 4) : number;
    }
}
