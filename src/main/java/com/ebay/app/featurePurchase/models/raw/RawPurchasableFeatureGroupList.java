package com.ebay.app.featurePurchase.models.raw;

import com.ebay.app.common.models.Namespaces;

import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

/**
 * CAPI groups of the features an ad can buy.
 */
@Root(name = "feature-groups", strict = false)
@Namespace(reference = Namespaces.FEATURE)
public class RawPurchasableFeatureGroupList {
}
