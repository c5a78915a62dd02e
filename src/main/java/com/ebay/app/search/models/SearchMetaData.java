package com.ebay.app.search.models;

import com.ebay.app.common.categories.models.RawMetaData;
import com.ebay.app.common.models.Namespaces;

import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

/**
 * CAPI search metadata of a category: the attributes that can be searched on, in the same form as
 * a category's ad metadata.
 */
@Root(strict = false)
@Namespace(reference = Namespaces.AD)
public class SearchMetaData extends RawMetaData {
}
