/*
 * Builds the XML body for a user profile edit from a map of changed fields, keyed by names such as
 * UserDisplayName. Only the keys handled in the constructor set a field. Simple XML then writes
 * the object under a user-profile root in the user namespace. Object fields left null are optional
 * and are omitted from the output, while the two primitive flags always carry a value.
 */
package com.ebay.app.userAccount.models.raw;

import com.ebay.app.userAccount.models.BillingAddress;

import java.util.Map;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.NamespaceList;
import org.simpleframework.xml.Root;

@Root(name = "user-profile")
@Namespace(prefix = "user", reference = "http://www.belrevex.com/schema/user/v1")
@NamespaceList({
        @Namespace(prefix = "user", reference = "http://www.belrevex.com/schema/user/v1"),
        @Namespace(prefix = "types", reference = "http://www.belrevex.com/schema/types/v1")
})
public class RawEditUserProfileBody {

    @Element(name = "user-display-name", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/user/v1")
    private String mUserDisplayName;

    // Because this flag is a primitive, it defaults to false and is written even when the map did
    // not contain it; the photo flag below behaves the same way.
    @Element(name = "read-indicator-enabled", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/user/v1")
    private boolean mReadIndicatorEnabled;

    @Element(name = "user-photo-enabled", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/user/v1")
    private boolean mUserPhotoEnabled;

    @Element(name = "billing-address", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/user/v1")
    private RawBillingAddress mBillingAddress;

    public RawEditUserProfileBody(Map<String, Object> changes) {
        // Keys other than the four below are ignored. Each value must have the type its key
        // expects and, for the flags and the address, must be non-null: a wrong type fails the
        // cast, and a null flag fails on unboxing.
        for (String field : changes.keySet()) {
            switch (field) {
                case "UserDisplayName":
                    mUserDisplayName = (String) changes.get(field);
                    break;
                case "UserMessageReadIndicatorEnabled":
                    mReadIndicatorEnabled = (boolean) changes.get(field);
                    break;
                case "UserPhotoEnabled":
                    mUserPhotoEnabled = (boolean) changes.get(field);
                    break;
                case "UserBillingAddress":
                    // The model address is copied field by field into its XML form, in the order
                    // street, extra delivery info, city, state, zip code, country.
                    BillingAddress billingAddress = (BillingAddress) changes.get(field);
                    mBillingAddress = new RawBillingAddress(
                            billingAddress.getStreet(),
                            billingAddress.getAdditionalDeliveryInfo(),
                            billingAddress.getCity(),
                            billingAddress.getState(),
                            billingAddress.getZipCode(),
                            billingAddress.getCountry()
                    );
                    break;
            }
        }
    }
}
