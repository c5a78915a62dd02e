/*
 * Gson model of a PAPI billing address whose six JSON keys map to public fields.
 * PapiUserProfileMapper copies them into a BillingAddress.
 */
package com.ebay.app.userAccount.models.raw;

import com.google.gson.annotations.SerializedName;

/**
 * PAPI billing address of a user profile.
 */
public class RawPapiBillingAddress {
    /**
     * Each SerializedName repeats the field name, so renaming a field leaves its JSON key
     * unchanged.
     */
    @SerializedName("street")
    public String street;

    @SerializedName("additionalDeliveryInfo")
    public String additionalDeliveryInfo;

    @SerializedName("city")
    public String city;

    @SerializedName("state")
    public String state;

    @SerializedName("zipCode")
    public String zipCode;

    @SerializedName("country")
    public String country;

    /**
     * The class has no no-argument constructor, so Gson creates instances without running this
     * one, and fields missing from the JSON stay null.
     */
    public RawPapiBillingAddress(String street, String additionalDeliveryInfo, String city, String state,
                                 String zipCode, String country) {
        this.street = street;
        this.additionalDeliveryInfo = additionalDeliveryInfo;
        this.city = city;
        this.state = state;
        this.zipCode = zipCode;
        this.country = country;
    }
}
