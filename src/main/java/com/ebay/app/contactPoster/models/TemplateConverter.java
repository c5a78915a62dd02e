/*
 * Write-only Simple XML converter for Template. It writes each template as an element whose name
 * and text come from the template at runtime; reading always throws UnsupportedOperationException.
 */
package com.ebay.app.contactPoster.models;

import org.simpleframework.xml.convert.Converter;
import org.simpleframework.xml.stream.InputNode;
import org.simpleframework.xml.stream.OutputNode;

public class TemplateConverter implements Converter<Template<String, String>> {
    @Override
    public Template<String, String> read(InputNode inputNode) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void write(OutputNode outputNode, Template<String, String> template) {
        // The element name is taken from the template, so one converter can write elements with
        // different names.
        outputNode.setName(template.getName());
        outputNode.setValue(template.getValue());
    }
}
