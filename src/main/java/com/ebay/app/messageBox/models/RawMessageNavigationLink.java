/*
 * Binds one link inside a message from XML with Simple XML. The start and end attributes stay
 * unparsed strings. The type's value element lives in the types namespace. The parameters are read
 * into a map, and every part is optional.
 */
package com.ebay.app.messageBox.models;

import com.ebay.app.common.models.Namespaces;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementMap;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

import java.util.Map;

/**
 * CAPI link inside a message: the text span from start to end, its type and the target's parameters.
 */
@Root(name = "link", strict = false)
@Namespace(reference = Namespaces.USER)
public class RawMessageNavigationLink {
    @Attribute(name = "start", required = false)
    public String start;

    @Attribute(name = "end", required = false)
    public String end;

    @Element(name = "type", required = false)
    @Namespace(reference = Namespaces.USER)
    public Type type;

    /**
     * Each parameter entry's name attribute becomes the map key (attribute = true), and the
     * entry's text becomes its value.
     */
    @ElementMap(name = "parameters", entry = "parameter", key = "name", attribute = true, required = false)
    @Namespace(reference = Namespaces.USER)
    public Map<String, String> parameters;

    public static class Type {
        @Element(name = "value", required = false)
        @Namespace(reference = Namespaces.TYPES)
        public String value;
    }
}
