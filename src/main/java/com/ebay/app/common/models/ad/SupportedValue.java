package com.ebay.app.common.models.ad;

import com.ebay.app.common.models.Namespaces;

import java.io.Serializable;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Text;

/**
 * One value an attribute may take, with its label (a supported-value entry in CAPI metadata).
 */
@Root(strict = false)
@Namespace(reference = Namespaces.ATTRIBUTE)
public class SupportedValue implements Serializable {
    @Text(required = false)
    public String value;

    @Attribute(name = "localized-label", required = false)
    public String localizedLabel;

    public SupportedValue() {
    }

    public SupportedValue(String value, String localizedLabel) {
        this.value = value;
        this.localizedLabel = localizedLabel;
    }
}
