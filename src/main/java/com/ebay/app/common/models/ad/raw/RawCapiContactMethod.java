package com.ebay.app.common.models.ad.raw;

import com.ebay.app.common.models.Namespaces;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

/**
 * One contact-method entry of a CAPI ad: a method name (email, phone, chat, ...) and whether the
 * poster allows it.
 */
@Root(strict = false)
@Namespace(reference = Namespaces.AD)
public class RawCapiContactMethod {
    @Attribute(name = "name", required = false)
    public String name;

    @Attribute(name = "enabled", required = false)
    public Boolean enabled;
}
