/*
 * Maps the features an ad can buy, one group per feature name holding one entry per option.
 * PurchasableRepository.toFeatures flattens the groups into a single feature list that copies each
 * group's name onto each of its entries.
 */
package com.ebay.app.featurePurchase.models.raw;

import com.ebay.app.common.models.Namespaces;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

import java.util.List;

/**
 * CAPI groups of the features an ad can buy: a group per feature name, with one feature per
 * option (duration or variant) and its price.
 */
@Root(name = "feature-groups", strict = false)
@Namespace(reference = Namespaces.FEATURE)
public class RawPurchasableFeatureGroupList {
    /**
     * Inline, so feature-group elements sit directly under the root with no wrapping element; the
     * list is null when there are none.
     */
    @ElementList(entry = "feature-group", inline = true, required = false)
    public List<RawFeatureGroup> groups;

    @Root(name = "feature-group", strict = false)
    public static class RawFeatureGroup {
        @Attribute(name = "name")
        public String name;

        @ElementList(entry = "feature", inline = true, required = false)
        public List<RawFeature> features;
    }

    @Root(name = "feature", strict = false)
    public static class RawFeature {
        @Attribute(name = "option-id", required = false)
        public String optionId;

        @Attribute(name = "description", required = false)
        public String description;

        /**
         * An Integer rather than an int, so an option with no duration stays null instead of
         * becoming 0.
         */
        @Attribute(name = "duration", required = false)
        public Integer duration;

        @Attribute(name = "duration-unit", required = false)
        public String durationUnit;

        /**
         * The only required attribute; toFeatures parses it with new BigDecimal, which throws on a
         * value that is not a number.
         */
        @Attribute(name = "amount")
        public String amount;

        @Attribute(name = "currency", required = false)
        public String currency;

        /**
         * Stays true when the attribute is missing, so only an explicit false marks an option as
         * not available.
         */
        @Attribute(name = "available", required = false)
        public boolean available = true;
    }
}
