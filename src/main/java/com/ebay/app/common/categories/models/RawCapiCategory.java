/*
 * Simple XML binding for one category element. It is read leniently: unknown elements are ignored
 * and every field is optional, so absent ones stay null.
 */
package com.ebay.app.common.categories.models;

import com.ebay.app.common.models.Namespaces;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

/**
 * A CAPI category and, in the category tree, its children.
 */
@Root(name = "category", strict = false)
@Namespace(reference = Namespaces.CATEGORY)
public class RawCapiCategory {
    /**
     * Taken from the element's id attribute, not from a child element.
     */
    @Attribute(name = "id", required = false)
    public String mId;

    @Element(name = "localized-name", required = false)
    @Namespace(reference = Namespaces.CATEGORY)
    public String mName;

    @Element(name = "id-name", required = false)
    @Namespace(reference = Namespaces.CATEGORY)
    public String mIdName;

    /**
     * Children appear inline as nested category elements and are read into this same class, which
     * builds the whole tree; null when there are none.
     */
    @ElementList(entry = "category", inline = true, required = false)
    @Namespace(reference = Namespaces.CATEGORY)
    public List<RawCapiCategory> mChildCategories;
}
