package com.ebay.app.common.models.ad.raw;

import com.ebay.app.common.models.ad.SupportedValue;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Text;

/**
 * Part of the data model which maps to the data structure obtained from CAPI
 */
@Namespace(reference = "http://www.belrevex.com/schema/attribute/v1")
@Root(strict = false)
public class RawCapiAttribute {

    /**
     * Handles scenarios where we have multiple values or a value list within one attribute
     */
    @ElementList(empty = false, entry = "value", inline = true, required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/attribute/v1")
    public List<ValueElement> mValueElements = new ArrayList<>();

    /**
     * The name of the attribute as defined in the data model.
     */
    @Attribute(name = "name", required = false)
    public String name;

    /**
     * No initializer, so this stays null when no supported-value entries arrive; callers must
     * check for null, not for an empty list.
     */
    @ElementList(entry = "supported-value", inline = true, required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/attribute/v1")
    public List<SupportedValue> supportedValues;

    @Attribute(name = "search-param", required = false)
    public String search;

    /**
     * With no name given, Simple XML matches the XML attribute by the field name, "write".
     */
    @Attribute(required = false)
    public String write;

    /**
     * Also matched by the field name, "read".
     */
    @Attribute(required = false)
    public String read;

    @Attribute(name = "search-style", required = false)
    public String searchStyle;

    @Attribute(name = "type", required = false)
    public String type;

    @Attribute(name = "conditional-attribute", required = false)
    public String conditionalAttribute;

    @Attribute(name = "conditional-values", required = false)
    public String conditionalValues;

    @Attribute(name = "parent-name", required = false)
    public String parentName;

    @Attribute(name = "dependent-name", required = false)
    public String dependentName;

    @Attribute(name = "localized-label",required = false)
    public String localizedLabel;

    @Attribute(name = "sub-type",required = false)
    public String subType;


    /**
     * A zero-arg constructor so that we have a way to create an empty instance
     */
    public RawCapiAttribute(){

    }


    /**
     * Constructor with params to create an instance
     * @param attrValue key/value of an attribute
     */
    public RawCapiAttribute(String attrName, String attrValue, String attrType, String attrLocalizedLabel){
        name = attrName;
        // Replaces any existing list, so the instance holds exactly one value, attrValue, even
        // when attrValue is null.
        mValueElements = new ArrayList<>();
        mValueElements.add(new ValueElement(attrValue));
        type = attrType;
        localizedLabel = attrLocalizedLabel;
    }

    @Namespace(reference = "http://www.belrevex.com/schema/attribute/v1")
    public static class ValueElement {
        /**
         * required = false lets an empty value element parse instead of failing the whole
         * attribute.
         */
        @Text(required = false, empty = "")
        public String mValue;

        /**
         * A label for this single value, separate from the attribute-level localizedLabel.
         */
        @Attribute(name = "localized-label",required = false)
        public String localizedLabel;

        public ValueElement (){

        }

        public ValueElement (String value){
            mValue = value;
        }

        /**
         * Used when each value in a list carries its own label.
         */
        public ValueElement (String value, String localizedLabel){
            mValue = value;
            this.localizedLabel = localizedLabel;
        }
    }
}
