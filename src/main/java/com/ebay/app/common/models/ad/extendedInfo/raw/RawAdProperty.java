/*
 * Maps one property element of the ad namespace. The Simple XML framework fills the name and label
 * attributes and gathers each repeated value child into the list; because the list is inline, no
 * wrapper element surrounds those children. Nothing is required and strict is off, so absent parts
 * stay null and unknown elements are skipped.
 */
package com.ebay.app.common.models.ad.extendedInfo.raw;

import com.ebay.app.common.models.Namespaces;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Text;

/**
 * A named property of an ad (extended info or price option) with its values.
 */
@Root(strict = false)
@Namespace(reference = Namespaces.AD)
public class RawAdProperty {
    @Attribute(name = "name", required = false)
    private String name;

    @Attribute(name = "localized-label", required = false)
    private String localizedLabel;

    /**
     * values stays null, not empty, when the property has no value children, so callers check it
     * before iterating.
     */
    @ElementList(entry = "value", inline = true, required = false)
    @Namespace(reference = Namespaces.AD)
    private List<Value> values;

    public String getName() {
        return name;
    }

    public String getLocalizedLabel() {
        return localizedLabel;
    }

    public List<Value> getValues() {
        return values;
    }

    @Root(strict = false)
    @Namespace(reference = Namespaces.AD)
    public static class Value {
        @Text(required = false)
        private String value;

        @Attribute(name = "localized-label", required = false)
        private String localizedLabel;

        public String getValue() {
            return value;
        }

        public String getLocalizedLabel() {
            return localizedLabel;
        }
    }
}
