package com.ebay.app.featurePurchase.models.raw;

import com.ebay.app.common.models.Namespaces;

import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

/**
 * CAPI request that applies features already paid for to an ad.
 */
@Root(name = "apply-features")
@Namespace(prefix = Namespaces.Prefix.FEATURE, reference = Namespaces.FEATURE)
public class RawApplyPurchasedFeaturesRequestBody {
}
