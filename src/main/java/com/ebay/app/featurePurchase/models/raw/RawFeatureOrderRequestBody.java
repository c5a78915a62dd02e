/*
 * Builds the XML body of a feature order from a PurchasableItemOrder. The constructor flattens the
 * order into one item element per ad and feature, and copies the selling point, promo code, repost
 * flag and billing address when the order has them. The nested classes map each item and the
 * address onto XML attributes.
 */
package com.ebay.app.featurePurchase.models.raw;

import com.ebay.app.common.models.Namespaces;
import com.ebay.app.featurePurchase.models.PurchasableFeature;
import com.ebay.app.featurePurchase.models.PurchasableItemOrder;
import com.ebay.app.userAccount.models.BillingAddress;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

import java.util.ArrayList;
import java.util.List;

/**
 * CAPI order of features for ads, sent for review or to buy: each ad's features (name and option),
 * the promo code and the billing address. The server prices it.
 */
@Root(name = "order")
@Namespace(prefix = Namespaces.Prefix.ORDER, reference = Namespaces.ORDER)
public class RawFeatureOrderRequestBody {
    @Element(name = "selling-point", required = false)
    public String sellingPoint;

    /** Whether the ad is reposted with the order (a repost with bump-up). */
    @Element(name = "repost", required = false)
    public Boolean repost;

    @Element(name = "promotion-code", required = false)
    public String promotionCode;

    @Element(name = "billing-address", required = false)
    public RawBillingAddress billingAddress;

    /**
     * Starts empty, so an order with no ads still yields an empty items element rather than a null
     * list.
     */
    @ElementList(name = "items")
    public List<RawOrderItem> items = new ArrayList<>();

    public RawFeatureOrderRequestBody() {
    }

    public RawFeatureOrderRequestBody(PurchasableItemOrder order) {
        // The selling point is sent as its enum constant's name, or left out when the order has
        // none.
        sellingPoint = order.getSellingPoint() != null ? order.getSellingPoint().name() : null;
        promotionCode = order.getPromotionCode();
        // Set only for a repost; otherwise it stays null, so this optional element is not written
        // at all instead of being written as false.
        repost = order.isRepost() ? Boolean.TRUE : null;
        if (order.getBillingAddress() != null) {
            billingAddress = new RawBillingAddress(order.getBillingAddress());
        }
        // Produces one item for each feature of each ordered ad. For example, ad 1 with two
        // features and ad 2 with one feature give three items, two of them carrying ad-id 1.
        for (String adId : order.getOrderedAdIds()) {
            for (PurchasableFeature feature : order.getOrderedFeaturesForAd(adId)) {
                items.add(new RawOrderItem(adId, feature.getName(), feature.getOptionId()));
            }
        }
    }

    @Root(name = "item")
    public static class RawOrderItem {
        @Attribute(name = "ad-id")
        public String adId;
        @Attribute(name = "feature")
        public String feature;
        @Attribute(name = "option-id", required = false)
        public String optionId;

        public RawOrderItem() {
        }

        /**
         * Every item carries the ad id and the feature's name; option-id is optional and may be
         * null for a feature without options.
         */
        RawOrderItem(String adId, String feature, String optionId) {
            this.adId = adId;
            this.feature = feature;
            this.optionId = optionId;
        }
    }

    @Root(name = "billing-address")
    public static class RawBillingAddress {
        @Attribute(name = "street", required = false)
        public String street;
        @Attribute(name = "city", required = false)
        public String city;
        @Attribute(name = "province", required = false)
        public String province;
        @Attribute(name = "postal-code", required = false)
        public String postalCode;
        @Attribute(name = "country", required = false)
        public String country;

        public RawBillingAddress() {
        }

        /**
         * Maps the app's address onto the API's names: state becomes province and zip code becomes
         * postal-code.
         */
        RawBillingAddress(BillingAddress address) {
            street = address.getStreet();
            city = address.getCity();
            province = address.getState();
            postalCode = address.getZipCode();
            country = address.getCountry();
        }
    }
}
