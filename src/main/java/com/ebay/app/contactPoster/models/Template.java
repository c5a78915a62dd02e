package com.ebay.app.contactPoster.models;

/**
 * A named value that {@link TemplateConverter} writes as an element of that name.
 */
public class Template<N, V> {
    private final N mName;
    private final V mValue;

    public Template(N name, V value) {
        mName = name;
        mValue = value;
    }

    public N getName() {
        return mName;
    }

    public V getValue() {
        return mValue;
    }
}
