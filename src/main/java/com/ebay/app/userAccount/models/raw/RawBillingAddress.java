/*
 * Simple XML model of a billing-address element in the user namespace, with six text elements.
 * strict = false and required = false on each element let partial or extended addresses parse, and
 * absent parts stay null. CapiUserProfileMapper copies the six values into a BillingAddress.
 */
package com.ebay.app.userAccount.models.raw;

import com.ebay.app.common.models.Namespaces;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

/**
 * CAPI billing address of a user profile.
 */
@Root(name = "billing-address", strict = false)
@Namespace(reference = Namespaces.USER)
public class RawBillingAddress {
    @Element(name = "street", required = false)
    @Namespace(reference = Namespaces.USER)
    public String street;

    @Element(name = "additional-delivery-info", required = false)
    @Namespace(reference = Namespaces.USER)
    public String additionalDeliveryInfo;

    @Element(name = "city", required = false)
    @Namespace(reference = Namespaces.USER)
    public String city;

    @Element(name = "state", required = false)
    @Namespace(reference = Namespaces.USER)
    public String state;

    @Element(name = "zip-code", required = false)
    @Namespace(reference = Namespaces.USER)
    public String zipCode;

    @Element(name = "country", required = false)
    @Namespace(reference = Namespaces.USER)
    public String country;

    /**
     * The no-argument constructor gives Simple XML an empty object to fill while it parses.
     */
    public RawBillingAddress() {
    }

    /**
     * Fills all six fields in the same order as the BillingAddress constructor, for building an
     * address in code.
     */
    public RawBillingAddress(String street, String additionalDeliveryInfo, String city, String state, String zipCode,
                             String country) {
        this.street = street;
        this.additionalDeliveryInfo = additionalDeliveryInfo;
        this.city = city;
        this.state = state;
        this.zipCode = zipCode;
        this.country = country;
    }
}
