/*
 * Simple XML binding that lists, for each value of a parent attribute, the supported values its
 * dependent attribute may take. Parsing is lenient and every field is optional, so absent parts
 * stay null.
 */
package com.ebay.app.common.categories.models;

import com.ebay.app.common.models.Namespaces;
import com.ebay.app.common.models.ad.SupportedValue;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

/**
 * The values an attribute (dependentName) may take for each value of its parent attribute.
 */
@Root(strict = false)
@Namespace(reference = Namespaces.ATTRIBUTE)
public class RawDependentAttribute {
    @Attribute(name = "dependent-name", required = false)
    public String dependentName;

    @Attribute(name = "parent-name", required = false)
    public String parentName;

    /**
     * One inline entry for each parent value; null when the element lists none.
     */
    @ElementList(entry = "dependent-value", inline = true, required = false)
    @Namespace(reference = Namespaces.ATTRIBUTE)
    public List<DependentValue> dependentValues;

    /**
     * One parent value paired with the dependent attribute's allowed values under it.
     */
    @Root(strict = false)
    @Namespace(reference = Namespaces.ATTRIBUTE)
    public static class DependentValue {
        @Attribute(name = "parent-value", required = false)
        public String parentValue;

        /**
         * The values the dependent attribute may take when the parent holds parentValue; null if
         * none are listed.
         */
        @ElementList(entry = "supported-value", inline = true, required = false)
        @Namespace(reference = Namespaces.ATTRIBUTE)
        public List<SupportedValue> supportedValues;
    }
}
