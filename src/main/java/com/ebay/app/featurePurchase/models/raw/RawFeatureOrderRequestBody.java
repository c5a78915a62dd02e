package com.ebay.app.featurePurchase.models.raw;

import com.ebay.app.common.models.Namespaces;

import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

/**
 * CAPI order of features for ads, sent for review or to buy.
 */
@Root(name = "order")
@Namespace(prefix = Namespaces.Prefix.ORDER, reference = Namespaces.ORDER)
public class RawFeatureOrderRequestBody {
}
