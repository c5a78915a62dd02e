/*
 * Wraps the features-active element so the Simple XML framework can gather each feature-active
 * child into one list. The getter returns null, not an empty list, when no such children are read.
 */
package com.ebay.app.common.models.ad.raw;

import com.ebay.app.common.models.Namespaces;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

/**
 * A features-active element of a CAPI ad: the features active on it.
 */
@Root(strict = false)
@Namespace(reference = Namespaces.FEATURE)
public class RawCapiFeaturesActiveContainer {
    @ElementList(entry = "feature-active", inline = true, required = false)
    @Namespace(reference = Namespaces.FEATURE)
    private List<RawActiveFeature> featuresActive;

    public List<RawActiveFeature> getFeaturesActive() {
        return featuresActive;
    }
}
